/*
 * Assembles the common request info as one JSON string: stored identifiers and session values from
 * SdkPreferences, the host app's version name, the SDK version, the current time in seconds, and
 * the device MAC and IMEI. build reads everything fresh on each call and keeps no state.
 */
package com.fennotix.sdk.inland.own;

import com.fennotix.sdk.framework.common.Dev;
import com.fennotix.sdk.framework.utils.AppUtils;
import com.fennotix.sdk.inland.sdk.Constants;
import com.fennotix.sdk.inland.sdk.SdkCore;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestInfoBuilder
{

    /**
     * SdkCore.getCurrentActivity() must return an activity, or this throws. It returns "" if
     * JSON building fails.
     */
    public static String build()
    {
        JSONObject jo = new JSONObject();
        try
        {
            jo.put("pid", SdkPreferences.getPid());
            jo.put("gid", SdkPreferences.getGid());
            jo.put("refer", SdkPreferences.getRefer());
            jo.put("duid", SdkPreferences.getDuid());
            // The package name comes from the current activity, so the version is that of the app
            // hosting the SDK.
            jo.put("version", AppUtils.getAppVersionName(SdkCore.getCurrentActivity().getPackageName()));
            jo.put("sdkver", Constants.SDK_VERSION);
            // Integer division truncates milliseconds to whole seconds, sent as a string: 5999 ms
            // becomes "5".
            jo.put("time", String.valueOf(System.currentTimeMillis() / 1000L));
            // Preference values that are null are left out of the JSON, since org.json removes
            // keys put with null.
            jo.put("uname", SdkPreferences.getUserName());
            jo.put("phone", SdkPreferences.getLastPhone());
            jo.put("token", SdkPreferences.getToken());
            // Each device lookup asks SdkCore for the current activity again instead of reusing a
            // single reference.
            jo.put("mac", Dev.getMacAddress(SdkCore.getCurrentActivity()));
            jo.put("imei", Dev.getPhoneIMEI(SdkCore.getCurrentActivity()));
            return jo.toString();
        } catch (JSONException e)
        {
            e.printStackTrace();
            return "";
        }
    }
}
