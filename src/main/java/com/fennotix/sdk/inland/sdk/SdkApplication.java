/*
 * Acts as the SDK's application-level entry point. attachBaseContext loads the channel and SDK
 * configuration into static fields and creates the delegate application object. onCreate then
 * saves channel values, starts crash reporting and forwards to that delegate. The static getters
 * and isTestMode read those fields, so attachBaseContext must run before them and before onCreate,
 * or they see null. In test mode the delegate is an EmptyAppApi; otherwise it is the class named
 * by the SDK config, built with an OpenBean of both configurations.
 */
package com.fennotix.sdk.inland.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.fennotix.sdk.framework.utils.ReflectUtils;
import com.fennotix.sdk.inland.api.PAppApi;
import com.fennotix.sdk.inland.api.TNAppApi;
import com.fennotix.sdk.inland.open.OpenBean;
import com.fennotix.sdk.inland.own.EmptyAppApi;
import com.fennotix.sdk.inland.sdk.config.ChannelConfig;
import com.fennotix.sdk.inland.sdk.config.SdkConfig;
import com.fennotix.sdk.inland.sdk.lifecycle.LifecycleMonitor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class SdkApplication implements TNAppApi {

    /**
     * Delegate that receives both lifecycle calls; it is set in attachBaseContext, so onCreate
     * depends on that having run first.
     */
    private PAppApi appApi;
    private static ChannelConfig appInfo;
    private static SdkConfig sdkConfig;
    /**
     * App keys that put the SDK into test mode; isTestMode compares the channel app key exactly
     * against each entry.
     */
    private static final String[] testModes = new String[] {
            "1"  // 测试模式
    };

    public static ChannelConfig getAppInfo() {
        return appInfo;
    }

    public static SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    /**
     * For example, an app key of "1" returns true and "10" returns false; a null app key throws,
     * because equals is called on it.
     */
    public static boolean isTestMode() {
        String mode = appInfo.getAppKey();
        for (String testMode : testModes) {
            if (mode.equals(testMode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline, where arguments are NUL-separated; trim strips
     * trailing NULs because it removes leading and trailing characters up to U+0020. Any failure
     * is printed and the method returns null.
     */
    private static String readProcessName(int pid) {
        String processName = null;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = in.readLine();

            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();

        } finally{
            if(in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return processName;
    }

    @Override
    public void onCreate(Application application) {
        SdkCore.logger.print("SDKApp onCreate called.");

        // Saves the channel identifiers and SDK version so later readers of SdkPreferences see
        // them; appInfo must already have been loaded by attachBaseContext.
        SdkPreferences.setGid(appInfo.getGameId());
        SdkPreferences.setAppKey(appInfo.getAppKey());
        SdkPreferences.setPid(appInfo.getPtId());
        SdkPreferences.setRefer(appInfo.getRefer());
        SdkPreferences.setVersion(Constants.SDK_VERSION);

        // Crash reporting starts before the delegate's onCreate, so crashes raised there can be
        // captured.
        initCrashReport(application);
        appApi.onCreate(application);

        // 仅在主进程或渠道进程中执行
        if (isMainOrChannelProcess(application)) {
            LifecycleMonitor.init(application);
            initNonMainProcess(application);
        }
    }

    private boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts the package name itself or the package name plus ":channel". For com.example.game,
     * "com.example.game:push" returns false, and so does an unknown (null) name.
     */
    private boolean isMainOrChannelProcess(Context context) {
        String processName = getCurrentProcessName(context);
        String pkName = context.getPackageName();
        return pkName.equals(processName) || pkName.concat(":channel").equals(processName);
    }

    /**
     * Returns null when no running process entry has this pid.
     */
    private String getCurrentProcessName(Context context) {
        int myPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == myPid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    private void initNonMainProcess(Application application) {
    }

    @Override
    public void attachBaseContext(Context context) {
        appInfo = ChannelConfig.load(context);
        sdkConfig = SdkConfig.load(context);
        if (isTestMode()) {
            appApi = ReflectUtils.reflect(EmptyAppApi.class).newInstance().get();
        } else {
            appApi = ReflectUtils.reflect(sdkConfig.getAppClass())
                    .newInstance(OpenBean.init(SdkApplication.getAppInfo(), SdkApplication.getSdkConfig()))
                    .get();
        }
        appApi.attachBaseContext(context);
    }

    /**
     * initCrashReport reads this flag once, during onCreate, so crash reporting only reflects
     * calls made before then.
     */
    public void setDebug(boolean isDebug) {
        SdkPreferences.setDebug(isDebug);
    }

    private void initCrashReport(Application application) {
        Context context = application.getApplicationContext();
        String packageName = context.getPackageName();
        String processName = readProcessName(android.os.Process.myPid());

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Uploads are limited to the main process; a null process name (unreadable cmdline) also
        // counts as main, so reports from it are still sent.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        strategy.setAppChannel(SdkApplication.getAppInfo().getPtId());
        CrashReport.initCrashReport(context, SdkApplication.getAppInfo().getBuglyId(),
                SdkPreferences.isDebug(), strategy);
    }
}
