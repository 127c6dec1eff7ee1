/*
 * Declares every call a game can make on the SDK. Account calls cover init, login, switch, bind
 * and the logout listener, and pay and role report take the TNPayInfo and TNSubmitInfo value
 * objects. The sdkOn* methods must be called from the host Activity's matching overrides. The rest
 * cover notices, the floating ball and centres, tracking, language, store SKU details, and
 * real-name checks with anti-addiction notices.
 */
package com.fennotix.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.fennotix.sdk.api.callback.TNAntiAddictionCallback;
import com.fennotix.sdk.api.callback.TNCallback;
import com.fennotix.sdk.api.callback.TNLogoutCallback;

import java.util.List;

/**
 * The calls a game makes on the SDK, implemented by {@link TNSDKApi}. Results arrive through the
 * callbacks, never as return values, except for sdkGetConfig and sdkGetRealNameStatus.
 */
public interface TNInterface {

    /**
     * The example calls this after sdkOnCreate and asks for login only once this reports
     * onSuccess.
     */
    void sdkInit(Activity mainAct, TNCallback callback);

    void setLogoutCallback(TNLogoutCallback callback);

    void sdkLogin(Activity mainAct, TNCallback callback);

    void sdkSwitchAccount(Activity mainAct, TNCallback callback);

    /**
     * TNPayInfo's checkParam and toHash decide which purchase fields count as set.
     */
    void sdkPay(Activity mainAct, TNPayInfo payInfo, TNCallback callback);

    void sdkGameExit(Activity mainAct, TNCallback callback);

    /**
     * TNSubmitInfo's submitType must be one of its TYPE_* values for checkParam to pass.
     */
    void sdkSubmitInfo(Activity mainAct, TNSubmitInfo submitInfo, TNCallback callback);

    String sdkGetConfig(Activity activity);

    void sdkBindAccount(Activity mainAct, String type, TNCallback callback);

    /**
     * Each sdkOn* hook mirrors the Activity method of the same name, called from the host's
     * override after super, as ExampleActivity does.
     */
    void sdkOnCreate(Activity mainAct);

    void sdkOnStart(Activity mainAct);

    void sdkOnRestart(Activity mainAct);

    void sdkOnResume(Activity mainAct);

    void sdkOnPause(Activity mainAct);

    void sdkOnStop(Activity mainAct);

    void sdkOnDestroy(Activity mainAct);

    void sdkOnActivityResult(Activity mainAct, int requestCode, int resultCode, Intent data);

    void sdkOnNewIntent(Activity mainAct, Intent data);

    void sdkOnConfigurationChanged(Activity mainAct, Configuration newConfig);

    void sdkOnRequestPermissionsResult(Activity mainAct, int requestCode, String[] permissions, int[] grantResults);

    /**
     * The four sdkShowNotice overloads differ only in the optional ext string and callback, while
     * both sdkGetNotice overloads always take a callback.
     */
    void sdkShowNotice(Activity mainAct, int type, String serverId);

    void sdkShowNotice(Activity mainAct, int type, String serverId, String ext);

    void sdkShowNotice(Activity mainAct, int type, String serverId, TNCallback callback);

    void sdkShowNotice(Activity mainAct, int type, String serverId, String ext, TNCallback callback);

    void sdkGetNotice(Activity mainAct, int type, String serverId, TNCallback callback);

    void sdkGetNotice(Activity mainAct, int type, String serverId, String ext, TNCallback callback);

    void sdkShowBallView(Activity mainAct);

    void sdkHideBallView(Activity mainAct);

    void sdkToUserCenter(Activity mainAct);

    void sdkToHelpCenter(Activity mainAct);

    void sdkSetLang(String langCode);

    void sdkTrackAds(String adsId, int stepId);

    void sdkTrackEv(int evId);

    void sdkTrackEv(int evId, String msg);

    void getGoogleSkuDetail(Activity mainAct, List<String> productIds, TNCallback callback);

    void sdkVerifyIdCard(String name, String idCard, TNCallback callback);

    void sdkSetAntiAdditionCallback(TNAntiAddictionCallback callback);

    boolean sdkGetRealNameStatus();
}
