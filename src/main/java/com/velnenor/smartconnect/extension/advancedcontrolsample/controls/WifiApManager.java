package com.velnenor.smartconnect.extension.advancedcontrolsample.controls;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * The WiFi hotspot (soft AP) through WifiManager's hidden API, reached by reflection.
 */
public class WifiApManager {
    private final WifiManager mWifiManager;

    public WifiApManager(Context context) {
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /** WifiManager's soft AP state: 11 disabled, 13 enabled. */
    public int getWifiApState() throws Exception {
        return (Integer) WifiManager.class.getMethod("getWifiApState").invoke(mWifiManager);
    }

    /** Starts the soft AP with the saved configuration, or stops it. */
    public void setWifiApState(boolean enabled) throws Exception {
        if (enabled)
            WifiManager.class.getMethod("startSoftAp", WifiConfiguration.class)
                    .invoke(mWifiManager, (WifiConfiguration) null);
        else
            WifiManager.class.getMethod("stopSoftAp").invoke(mWifiManager);
    }
}
