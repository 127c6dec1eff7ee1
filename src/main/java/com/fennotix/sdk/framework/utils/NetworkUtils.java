/*
 * Reads connectivity state and the mobile operator name from system services of the application
 * returned by Utils.getApp(), and opens the wireless settings screen. Each call fetches the
 * service again, so nothing is cached.
 */
package com.fennotix.sdk.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Connectivity state and settings, through the application context.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The mobile operator's name; "" when there is none.
     */
    public static String getNetworkOperatorName() {
        TelephonyManager tm = (TelephonyManager) Utils.getApp()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service gives the same empty string as an absent operator name.
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static void openWirelessSettings() {
        // NEW_TASK is required because the application context is not an Activity.
        Utils.getApp().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
