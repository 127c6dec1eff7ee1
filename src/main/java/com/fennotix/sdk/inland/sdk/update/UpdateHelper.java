/*
 * Opens the update dialog with a bounce-in, zoom-out animation and a dimmed background, then sends
 * an SDK_UPDATE report event. It also works out the file name that the dialog saves the downloaded
 * APK under.
 */
package com.fennotix.sdk.inland.sdk.update;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.fennotix.sdk.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.fennotix.sdk.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.fennotix.sdk.inland.sdk.Constants;
import com.fennotix.sdk.inland.sdk.report.ReportHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateHelper {

    /**
     * The report is sent as soon as show() is called, before the user has chosen anything.
     */
    public static void showDialog(Context context, final boolean forceUpdate, final String apkUrl, final String msg, UpdateDialog.DismissCallback dismissCallback){
        new UpdateDialog(context, forceUpdate, apkUrl, msg, dismissCallback).showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
        ReportHelper.newBuilder()
                .setEventId(Constants.SDKEv.SDK_UPDATE)
                .setEventMsg("sdk start update.")
                .send();
    }

    static String getFileName(String url){
        String fileName = null;
        if (TextUtils.isEmpty(url.substring(url.lastIndexOf("/") + 1))) {
            fileName = (new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")).format(new Date()) + "_tn_update.apk";
        } else {
            try {
                fileName = URLUtil.guessFileName(url, null, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return fileName;
    }

}
