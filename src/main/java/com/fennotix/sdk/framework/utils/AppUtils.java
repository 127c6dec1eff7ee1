package com.fennotix.sdk.framework.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Installed package information.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The versionName of the package; "" when it is not installed or has none.
     */
    public static String getAppVersionName(String packageName) {
        try {
            // On Android 11 and later, a package this app is not allowed to see also ends in
            // NameNotFoundException.
            PackageInfo info = Utils.getApp().getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
