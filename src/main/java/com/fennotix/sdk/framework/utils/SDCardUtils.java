package com.fennotix.sdk.framework.utils;

import android.os.Environment;

/**
 * Shared external storage.
 */
public final class SDCardUtils {

    private SDCardUtils() {
    }

    public static boolean isSDCardEnable() {
        // Only MEDIA_MOUNTED counts; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The absolute root path of the external storage, without a trailing separator.
     */
    @SuppressWarnings("deprecation")
    public static String getSDCardPath() {
        // The path is returned whether or not the storage is mounted.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
