package com.fennotix.sdk.framework.common;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device identifiers sent with requests. None of these methods throws: a value the system refuses
 * (no permission, API 29+ IMEI, API 23+ MAC placeholder) comes back as "" or the placeholder.
 */
public final class Dev {

    private Dev() {
    }

    public static String getMacAddress(Context context) {
        try {
            // Application context, so the WifiManager does not hold on to an Activity.
            WifiManager wifi = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getPhoneIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Throws without READ_PHONE_STATE, and on API 29+; both end in "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The local device id: ANDROID_ID, or a random UUID when the system gives none (the caller
     * stores the result, so it stays stable from then on).
     */
    public static String getDevId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Null and empty both fall through to the random id.
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        } catch (Exception e) {
            // falls back below
        }
        // 32 hex characters: the UUID's 36-character form without its four dashes.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
