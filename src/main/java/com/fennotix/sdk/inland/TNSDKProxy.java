/*
 * Forwards every game-facing SDK operation and every Activity lifecycle or result event to SdkCore
 * with the same arguments, so the game talks to one object while the core does the work. Callback,
 * pay and submit payloads are typed as Object and are not inspected here. Each call except
 * setLogoutCallback first writes a line to the shared logger, and only sdkSubmitInfo catches
 * exceptions; all others let core failures reach the caller.
 */
package com.fennotix.sdk.inland;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.fennotix.sdk.framework.log.LogFactory;
import com.fennotix.sdk.framework.log.TNLog;
import com.fennotix.sdk.inland.api.TNSDKApi;
import com.fennotix.sdk.inland.sdk.SdkCore;

/**
 * Activity-level entry that logs each call, then delegates to one SdkCore held for this proxy's
 * lifetime.
 */
public class TNSDKProxy implements TNSDKApi {

    /**
     * Tag passed to LogFactory when the shared logger below is built.
     */
    private static final String TAG = "proxy";
    /**
     * Created eagerly with the proxy, so a second TNSDKProxy instance would get a separate
     * SdkCore.
     */
    private SdkCore mSDKCore = new SdkCore();

    /**
     * Static and package-private so TNAppProxy in the same package writes through this same
     * logger.
     */
    static TNLog logger = LogFactory.getLog(TAG, true);

    @Override
    public void sdkInit(Activity activity, Object sdkInitCallback) {
        logger.print("sdkInit called.");
        mSDKCore.sdkInit(activity, sdkInitCallback);
    }

    @Override
    public void setLogoutCallback(Object callback) {
        // The only entry point that is not logged before delegating.
        mSDKCore.setLogoutCallback(callback);
    }

    @Override
    public void sdkLogin(Activity activity, Object sdkLoginCallback) {
        logger.print("sdkLogin called.");
        mSDKCore.sdkLogin(activity, sdkLoginCallback);
    }

    @Override
    public void sdkSwitchAccount(Activity activity, Object callback) {
        logger.print("sdkSwitchAccount called.");
        mSDKCore.sdkSwitchAccount(activity, callback);
    }

    @Override
    public void sdkPay(Activity activity, Object payInfo, Object sdkPayCallback) {
        logger.print("sdkPay called.");
        mSDKCore.sdkPay(activity, payInfo, sdkPayCallback);
    }

    @Override
    public void sdkGameExit(Activity activity, Object sdkGameExitCallback) {
        logger.print("sdkGameExit called.");
        mSDKCore.sdkGameExit(activity, sdkGameExitCallback);
    }

    @Override
    public void sdkSubmitInfo(Activity activity, Object submitInfo, Object callback) {
        logger.print("sdkSubmitInfo called.");
        // Any Exception from the core is printed and not rethrown, so the caller returns normally
        // and cannot tell the submit failed.
        try {
            mSDKCore.sdkSubmitInfo(activity, submitInfo, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String sdkGetConfig(Activity activity) {
        logger.print("sdkGetConfig called.");
        // The core's string is returned unchanged, null included.
        return mSDKCore.sdkGetConfig(activity);
    }

    @Override
    public void sdkBindAccount(Activity activity, String bindType, Object callback) {
        logger.print("sdkBindAccount called.");
        mSDKCore.sdkBindAccount(activity, bindType, callback);
    }

    @Override
    public void sdkOnCreate(Activity activity) {
        logger.print("sdkOnCreate called.");
        // The lifecycle methods from here down are plain pass-throughs; the core only sees a
        // lifecycle event when the host calls the matching method from its own Activity callback.
        mSDKCore.sdkOnCreate(activity);
    }

    @Override
    public void sdkOnStart(Activity activity) {
        logger.print("sdkOnStart called.");
        mSDKCore.sdkOnStart(activity);
    }

    @Override
    public void sdkOnRestart(Activity activity) {
        logger.print("sdkOnRestart called.");
        mSDKCore.sdkOnRestart(activity);
    }

    @Override
    public void sdkOnResume(Activity activity) {
        logger.print("sdkOnResume called.");
        mSDKCore.sdkOnResume(activity);
    }

    @Override
    public void sdkOnPause(Activity activity) {
        logger.print("sdkOnPause called.");
        mSDKCore.sdkOnPause(activity);
    }

    @Override
    public void sdkOnStop(Activity activity) {
        logger.print("sdkOnStop called.");
        mSDKCore.sdkOnStop(activity);
    }

    @Override
    public void sdkOnDestroy(Activity activity) {
        logger.print("sdkOnDestroy called.");
        mSDKCore.sdkOnDestroy(activity);
    }

    @Override
    public void sdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        logger.print("sdkOnActivityResult called.");
        // Request code, result code and Intent are forwarded as received, without filtering by
        // request code.
        mSDKCore.sdkOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void sdkOnNewIntent(Activity activity, Intent intent) {
        logger.print("sdkOnNewIntent called.");
        mSDKCore.sdkOnNewIntent(activity, intent);
    }

    @Override
    public void sdkOnConfigurationChanged(Activity activity, Configuration newConfig) {
        logger.print("sdkOnConfigurationChanged called.");
        mSDKCore.sdkOnConfigurationChanged(activity, newConfig);
    }

    @Override
    public void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        logger.print("sdkOnRequestPermissionsResult called.");
        // Permission names and grant results are passed as the same arrays the host received.
        mSDKCore.sdkOnRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void sdkShowNotice(Activity activity, String noticeType, String serverId) {
        // The two overloads without a callback log "not callback" so they can be told apart in the
        // log from the callback variants below.
        logger.print("sdkShowNotice not callback called.");
        mSDKCore.sdkShowNotice(activity, noticeType, serverId);
    }

    @Override
    public void sdkShowNotice(Activity activity, String noticeType, String serverId, String extend) {
        logger.print("sdkShowNotice not callback called.");
        mSDKCore.sdkShowNotice(activity, noticeType, serverId, extend);
    }

    @Override
    public void sdkShowNotice(Activity activity, String noticeType, String serverId, Object callback) {
        // A literal null as the fourth argument selects the String extend overload above, not this
        // one, because String is the more specific type; cast it to Object to reach this callback
        // variant.
        logger.print("sdkShowNotice called.");
        mSDKCore.sdkShowNotice(activity, noticeType, serverId, callback);
    }

    @Override
    public void sdkShowNotice(Activity activity, String noticeType, String serverId, String extend, Object callback) {
        logger.print("sdkShowNotice called.");
        mSDKCore.sdkShowNotice(activity, noticeType, serverId, extend, callback);
    }

    @Override
    public void sdkGetNotice(Activity activity, String noticeType, String serverId, Object noticeCallback) {
        logger.print("sdkGetNotice called.");
        // Notice type, server id and callback reach the core unchanged; the extend overload below
        // differs only by the extra string.
        mSDKCore.sdkGetNotice(activity, noticeType, serverId, noticeCallback);
    }

    @Override
    public void sdkGetNotice(Activity activity, String noticeType, String serverId, String extend, Object noticeCallback) {
        logger.print("sdkGetNotice called.");
        mSDKCore.sdkGetNotice(activity, noticeType, serverId, extend, noticeCallback);
    }

    @Override
    public void sdkShowBallView(Activity activity) {
        logger.print("sdkShowBallView called.");
        // Show and hide are separate calls; this proxy keeps no visibility flag of its own.
        mSDKCore.sdkShowBallView(activity);
    }

    @Override
    public void sdkHideBallView(Activity activity) {
        logger.print("sdkHideBallView called.");
        mSDKCore.sdkHideBallView(activity);
    }

    @Override
    public void sdkToUserCenter(Activity activity) {
        logger.print("sdkToUserCenter called.");
        mSDKCore.sdkToUserCenter(activity);
    }

    @Override
    public void sdkVerifyIdCard(String name, String idCard, Object callback) {
        logger.print("sdkVerifyIdCard called.");
        // Name and ID number are forwarded as given; no formatting or validation happens here.
        mSDKCore.sdkVerifyIdCard(name, idCard, callback);
    }

    @Override
    public void sdkSetAntiAdditionCallback(Object callback) {
        logger.print("sdkSetAntiAdditionCallback called.");
        // Registers the callback with the core and returns at once.
        mSDKCore.sdkSetAntiAdditionCallback(callback);
    }

    @Override
    public boolean sdkGetRealNameStatus() {
        logger.print("sdkGetRealNameStatus called.");
        // The status comes straight from the core on every call; nothing is cached in this proxy.
        return mSDKCore.sdkGetRealNameStatus();
    }

}
