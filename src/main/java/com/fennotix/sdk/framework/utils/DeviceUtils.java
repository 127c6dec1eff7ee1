/*
 * Returns the device model and manufacturer strings straight from android.os.Build, with no
 * fallback.
 */
package com.fennotix.sdk.framework.utils;

import android.os.Build;

/**
 * Device model and maker.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
