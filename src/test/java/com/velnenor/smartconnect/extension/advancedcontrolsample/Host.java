package com.velnenor.smartconnect.extension.advancedcontrolsample;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.sonyericsson.extras.liveware.aef.control.Control;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Stand-in for the SmartWatch 2 and its host app, under Robolectric: gives the phone a battery
 * state and an operator, starts the app's extension service with the host's intents, and reads
 * the intents that the app sends back to the host.
 */
public class Host {
    public static final String PACKAGE_NAME = "host.stand.in";
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final CommanderExtensionService mService;

    /** The phone's battery broadcast, and the operator that it is on. */
    public Host(Intent battery, String operatorName) {
        mContext.sendStickyBroadcast(battery);
        shadowOf(mContext.getSystemService(TelephonyManager.class)).setNetworkOperatorName(operatorName);
        mService = Robolectric.setupService(CommanderExtensionService.class);
        sent();
    }

    public void resume() {
        send(new Intent(Control.Intents.ACTION_RESUME));
    }

    public void pause() {
        send(new Intent(Control.Intents.ACTION_PAUSE));
    }

    public void requestListItem(int layoutReference, int position) {
        send(new Intent(Control.Intents.ACTION_REQUEST_LIST_ITEM)
                .putExtra(Control.Intents.EXTRA_LAYOUT_REFERENCE, layoutReference)
                .putExtra(Control.Intents.EXTRA_LIST_ITEM_POSITION, position));
    }

    public void select(int layoutReference, int position) {
        send(new Intent(Control.Intents.ACTION_LIST_ITEM_SELECTED)
                .putExtra(Control.Intents.EXTRA_LAYOUT_REFERENCE, layoutReference)
                .putExtra(Control.Intents.EXTRA_LIST_ITEM_POSITION, position));
    }

    public void click(int layoutReference, int position, int clickType, int itemLayoutReference) {
        send(new Intent(Control.Intents.ACTION_LIST_ITEM_CLICK)
                .putExtra(Control.Intents.EXTRA_LAYOUT_REFERENCE, layoutReference)
                .putExtra(Control.Intents.EXTRA_LIST_ITEM_POSITION, position)
                .putExtra(Control.Intents.EXTRA_CLICK_TYPE, clickType)
                .putExtra(Control.Intents.EXTRA_ITEM_LAYOUT_REFERENCE, itemLayoutReference));
    }

    private void send(Intent intent) {
        intent.putExtra(Control.Intents.EXTRA_HOST_PACKAGE_NAME, PACKAGE_NAME);
        mService.onStartCommand(intent, 0, 1);
    }

    /** The intents that the app sent to the host since the last call. */
    public List<Intent> sent() {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        List<Intent> sent = new ArrayList<Intent>(application.getBroadcastIntents());
        application.clearBroadcastIntents();
        return sent;
    }

    /** The intents of the redraw that a click starts on a timer thread, once it has ended. */
    public List<Intent> awaitResume() throws InterruptedException {
        List<Intent> sent = new ArrayList<Intent>();
        for (int i = 0; i < 100 && last(sent, Control.Intents.ACTION_LIST_POSITION) == null; i++) {
            Thread.sleep(50);
            sent.addAll(sent());
        }
        return sent;
    }

    /** The last intent of that action, as the host would show it, or null. */
    public static Intent last(List<Intent> sent, String action) {
        Intent last = null;
        for (Intent intent : sent)
            if (intent.getAction().equals(action))
                last = intent;
        return last;
    }

    /** An action, extra, bundle or value, with resource ids and URIs given by resource name. */
    public static String describe(Object value) {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        if (value instanceof Intent) {
            Intent intent = (Intent) value;
            String action = intent.getAction();
            return action.substring(action.lastIndexOf('.') + 1) + " " + describe(intent.getExtras());
        }
        if (value instanceof Bundle) {
            Bundle bundle = (Bundle) value;
            StringBuilder text = new StringBuilder("{");
            for (String key : new TreeSet<String>(bundle.keySet()))
                text.append(text.length() > 1 ? ", " : "").append(key).append("=").append(describe(bundle.get(key)));
            return text.append("}").toString();
        }
        if (value instanceof Object[]) {
            StringBuilder text = new StringBuilder("[");
            for (Object item : (Object[]) value)
                text.append(text.length() > 1 ? ", " : "").append(describe(item));
            return text.append("]").toString();
        }
        try {
            if (value instanceof Integer && (Integer) value >>> 24 == 0x7f)
                return resources.getResourceTypeName((Integer) value) + "/" + resources.getResourceEntryName((Integer) value);
            if (value instanceof String && ((String) value).startsWith("android.resource:"))
                return describe(Integer.valueOf(Uri.parse((String) value).getLastPathSegment()));
        } catch (Resources.NotFoundException e) {
            // shown as it is
        }
        return String.valueOf(value);
    }
}
