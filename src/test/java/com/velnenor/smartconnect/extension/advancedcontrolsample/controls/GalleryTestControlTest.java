package com.velnenor.smartconnect.extension.advancedcontrolsample.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import com.sonyericsson.extras.liveware.aef.control.Control;
import com.velnenor.smartconnect.extension.advancedcontrolsample.Host;

import java.io.InputStream;
import java.util.List;

import net.lanlera.android.commander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The control's jobs, driven through the extension service by the host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTestControlTest {
    /**
     * The Robolectric application, the same context that Host uses, so settings that the control
     * changes can be read back here.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * A null level or scale leaves that extra out of the battery intent instead of sending zero,
     * so the control's fallback for an unknown level can be tested; Host posts this intent as a
     * sticky broadcast before it starts the service.
     */
    private static Host host(Integer level, Integer scale) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        if (level != null)
            battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        if (scale != null)
            battery.putExtra(BatteryManager.EXTRA_SCALE, scale);
        return new Host(battery, "Operator");
    }

    /**
     * Scans the SEND_TEXT intents in order and keeps the last one aimed at that view, as the host
     * would show it; gives null if the view got no text.
     */
    private static String text(List<Intent> sent, int layoutReference) {
        String text = null;
        for (Intent intent : sent)
            if (intent.getAction().equals(Control.Intents.ACTION_SEND_TEXT)
                    && intent.getIntExtra(Control.Intents.EXTRA_LAYOUT_REFERENCE, 0) == layoutReference)
                text = intent.getStringExtra(Control.Intents.EXTRA_TEXT);
        return text;
    }

    /**
     * The last intent of that action must be present, or this throws; its extra comes back as a
     * name such as layout/layout_test_gallery.
     */
    private static String describe(List<Intent> sent, String action, String extra) {
        return Host.describe(Host.last(sent, action).getExtras().get(extra));
    }

    @Test
    public void resumeShowsTheScreenBatteryOperatorAndPages() {
        Host host = host(65, 100);
        host.resume();
        List<Intent> sent = host.sent();
        assertEquals("layout/layout_test_gallery",
                describe(sent, Control.Intents.ACTION_SHOW_LAYOUT, Control.Intents.EXTRA_DATA_XML_LAYOUT));
        // 65 of 100 is shown as 65% with icon_battery_3, while 81 in the next test gives
        // icon_battery_4.
        assertEquals("65%", text(sent, R.id.battery_perc));
        assertEquals("drawable/icon_battery_3",
                describe(sent, Control.Intents.ACTION_SEND_IMAGE, Control.Intents.EXTRA_DATA_URI));
        assertEquals("Operator", text(sent, R.id.operator_name));
        // Two gallery pages, and the gallery opens on page 0.
        assertEquals(2, Host.last(sent, Control.Intents.ACTION_LIST_COUNT)
                .getIntExtra(Control.Intents.EXTRA_LIST_COUNT, 0));
        assertEquals(0, Host.last(sent, Control.Intents.ACTION_LIST_POSITION)
                .getIntExtra(Control.Intents.EXTRA_LIST_ITEM_POSITION, -1));
    }

    @Test
    public void batteryIconIsTheHighestThresholdPassedAndNoneAt20() {
        Host host = host(81, 100);
        host.resume();
        assertEquals("drawable/icon_battery_4",
                describe(host.sent(), Control.Intents.ACTION_SEND_IMAGE, Control.Intents.EXTRA_DATA_URI));
        host = host(20, 100);
        host.resume();
        // At 20% the control sends no battery image at all, so the last SEND_IMAGE is null rather
        // than a lowest icon.
        assertNull(Host.last(host.sent(), Control.Intents.ACTION_SEND_IMAGE));
    }

    @Test
    public void batteryLevelIsLevelOverScaleOr50WhenUnknown() {
        Host host = host(45, 200);
        host.resume();
        // 45 of 200 is 22.5 percent, shown as 22% and not 23%.
        assertEquals("22%", text(host.sent(), R.id.battery_perc));
        host = host(45, null);
        host.resume();
        // With the scale missing the level can't be worked out, so 50% is shown even though 45 was
        // sent.
        assertEquals("50%", text(host.sent(), R.id.battery_perc));
    }

    @Test
    public void aPageNamesItsFourTogglesWithIconsThatOpen() throws Exception {
        Host host = host(65, 100);
        host.requestListItem(R.id.gallery, 0);
        host.requestListItem(R.id.gallery, 1);
        List<Intent> sent = host.sent();
        assertEquals("layout/item_gallery",
                describe(sent, Control.Intents.ACTION_LIST_ITEM, Control.Intents.EXTRA_DATA_XML_LAYOUT));
        // Host.last picks page 1's LIST_ITEM, the later of the two requests. Its slots alternate a
        // text bundle and an icon bundle, and the fourth slot is empty text with the drawable
        // named empty.
        Bundle[] page1 = (Bundle[]) Host.last(sent, Control.Intents.ACTION_LIST_ITEM)
                .getParcelableArrayExtra(Control.Intents.EXTRA_LAYOUT_DATA);
        assertEquals("[{layout_reference=id/txt_1, text=Wifi HotSpot}, "
                + "{data=hotspot, data_uri=drawable/icon_hotspot_off, layout_reference=id/img_1}, "
                + "{layout_reference=id/txt_2, text=Data Sync}, "
                + "{data=sync, data_uri=drawable/icon_sync_off, layout_reference=id/img_2}, "
                + "{layout_reference=id/txt_3, text=Airplane mode}, "
                + "{data=airplane, data_uri=drawable/icon_airplane_off, layout_reference=id/img_3}, "
                + "{layout_reference=id/txt_4, text=}, "
                + "{data=empty, data_uri=drawable/empty, layout_reference=id/img_4}]", Host.describe(page1));
        // Every icon URI on both pages must open through the content resolver and decode to a
        // bitmap 48 pixels wide.
        for (Intent item : sent)
            for (Bundle bundle : (Bundle[]) item.getParcelableArrayExtra(Control.Intents.EXTRA_LAYOUT_DATA))
                if (bundle.containsKey(Control.Intents.EXTRA_DATA_URI)) {
                    Uri icon = Uri.parse(bundle.getString(Control.Intents.EXTRA_DATA_URI));
                    try (InputStream image = mContext.getContentResolver().openInputStream(icon)) {
                        assertEquals(icon.toString(), 48, BitmapFactory.decodeStream(image).getWidth());
                    }
                }

        // A request for a view other than the gallery, or for position -1, must send nothing back.
        host.requestListItem(R.id.img_battery, 0);
        host.requestListItem(R.id.gallery, -1);
        assertTrue(host.sent().isEmpty());
    }

    @Test
    public void layoutsHoldTheViewsThatTheControlSendsTo() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating the layouts checks that every id the control sends to exists there, which the
        // intents alone can't show.
        View screen = inflater.inflate(R.layout.layout_test_gallery, null);
        for (int id : new int[] { R.id.gallery, R.id.battery_perc, R.id.img_battery, R.id.operator_name })
            assertNotNull(Host.describe(id), screen.findViewById(id));
        View page = inflater.inflate(R.layout.item_gallery, null);
        for (int id : new int[] { R.id.txt_1, R.id.img_1, R.id.txt_2, R.id.img_2, R.id.txt_3, R.id.img_3,
                R.id.txt_4, R.id.img_4 })
            assertNotNull(Host.describe(id), page.findViewById(id));
    }

    @Test
    public void theSelectedPageComesBackAfterPauseAndResume() {
        Host host = host(65, 100);
        host.resume();
        // The selection of page 1 must outlast the pause, so the next resume puts the gallery at
        // position 1 and not 0.
        host.select(R.id.gallery, 1);
        host.pause();
        host.resume();
        assertEquals(1, Host.last(host.sent(), Control.Intents.ACTION_LIST_POSITION)
                .getIntExtra(Control.Intents.EXTRA_LIST_ITEM_POSITION, -1));
    }

    /** A short click on that icon, and the redraw that follows it. */
    private static void tap(Host host, int page, int icon) throws Exception {
        // awaitResume polls up to 100 times at 50 ms each, about 5 s, and the assert fails if no
        // LIST_POSITION redraw arrived in that time.
        host.click(R.id.gallery, page, Control.Intents.CLICK_TYPE_SHORT, icon);
        assertNotNull(Host.last(host.awaitResume(), Control.Intents.ACTION_LIST_POSITION));
    }

    @Test
    public void aShortClickOnEachIconFlipsItsSetting() throws Exception {
        WifiManager wifi = mContext.getSystemService(WifiManager.class);
        AudioManager audio = mContext.getSystemService(AudioManager.class);
        Host host = host(65, 100);
        host.requestListItem(R.id.gallery, 0);
        host.requestListItem(R.id.gallery, 1);
        // Empties the page intents, so the final describe only sees the pages requested after all
        // the taps.
        host.sent();

        // A tap on WiFi leaves it off, and a tap on Bluetooth leaves it on.
        tap(host, 0, R.id.img_1);
        assertFalse(wifi.isWifiEnabled());
        tap(host, 0, R.id.img_3);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // Three taps on the sound icon step the ringer through vibrate, silent and back to normal,
        // one mode per tap.
        for (int mode : new int[] { AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT,
                AudioManager.RINGER_MODE_NORMAL }) {
            tap(host, 0, R.id.img_4);
            assertEquals(mode, audio.getRingerMode());
        }
        tap(host, 1, R.id.img_2);
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        tap(host, 1, R.id.img_3);
        assertEquals(1, Settings.System.getInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON));
        // SDK 35 has no setMobileDataEnabled, so the call fails and data stays on.
        tap(host, 0, R.id.img_2);
        // The hotspot tap goes through WifiApManager's reflection; the page check below expects
        // hotspot_on after it.
        tap(host, 1, R.id.img_1);

        host.requestListItem(R.id.gallery, 0);
        host.requestListItem(R.id.gallery, 1);
        // All LIST_ITEM intents become one string, so each expected icon only has to appear
        // somewhere in it; data_on shows that the failed data toggle left its icon on.
        String pages = Host.describe(host.sent().toArray());
        for (String icon : new String[] { "wifi_off", "data_on", "bluetooth_on", "sound_on", "hotspot_on",
                "sync_on", "airplane_on" })
            assertTrue(icon, pages.contains("drawable/icon_" + icon));
    }

    @Test
    public void aLongClickOrAClickOnATextSlotFlipsNothing() throws Exception {
        Host host = host(65, 100);
        host.requestListItem(R.id.gallery, 0);
        // A long click on an icon and a short click on a text view must both leave WiFi, which is
        // on at the start, as it was.
        host.click(R.id.gallery, 0, Control.Intents.CLICK_TYPE_LONG, R.id.img_1);
        host.click(R.id.gallery, 0, Control.Intents.CLICK_TYPE_SHORT, R.id.txt_1);
        assertTrue(mContext.getSystemService(WifiManager.class).isWifiEnabled());
    }
}
