package com.velnenor.smartconnect.extension.advancedcontrolsample;

import android.content.Intent;
import android.os.BatteryManager;

import com.sonyericsson.extras.liveware.aef.control.Control;

import net.lanlera.android.commander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example, not a test: the host stand-in opens the control on a phone at 65% battery, asks for
 * both gallery pages, taps the WiFi icon and prints every intent that the app sends to the host.
 * Run it with: mvn -B -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        Host host = new Host(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 65)
                .putExtra(BatteryManager.EXTRA_SCALE, 100), "Stand-in Mobile");
        System.out.println("== The host resumes the control");
        host.resume();
        print(host);
        System.out.println("== The host asks for gallery pages 0 and 1");
        host.requestListItem(R.id.gallery, 0);
        host.requestListItem(R.id.gallery, 1);
        print(host);
        System.out.println("== A tap on the WiFi icon of page 0, and the redraw");
        host.click(R.id.gallery, 0, Control.Intents.CLICK_TYPE_SHORT, R.id.img_1);
        for (Intent intent : host.awaitResume())
            System.out.println(Host.describe(intent));
        host.requestListItem(R.id.gallery, 0);
        print(host);
    }

    private static void print(Host host) {
        for (Intent intent : host.sent())
            System.out.println(Host.describe(intent));
    }
}
