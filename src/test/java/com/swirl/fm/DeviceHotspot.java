package com.swirl.fm;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/** The device's Wi-Fi with its hotspot on (WifiManager's hidden isWifiApEnabled), unless a test turns it off. */
@Implements(WifiManager.class)
public class DeviceHotspot extends ShadowWifiManager {
    public static boolean on = true;

    @Implementation
    protected boolean isWifiApEnabled() {
        return on;
    }
}
