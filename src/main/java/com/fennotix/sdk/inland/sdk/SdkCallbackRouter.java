/*
 * Receives SDK result events from the event bus and forwards each to the callback object
 * registered for that kind of result through the setters. Callbacks are held as plain Objects and
 * their methods are called by name through ReflectUtils, usually onSuccess with a result or onFail
 * with a code and message. Along the way it updates shared SdkCore state, namely the initialized
 * and logged-in flags and the pending-login retry, and tells the session manager when a payment or
 * exit completes. Most handlers drop an event when no callback is registered; pay and exit still
 * act, and the show-notice callback is used once.
 */
package com.fennotix.sdk.inland.sdk;

import com.fennotix.sdk.framework.utils.ReflectUtils;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.inland.sdk.result.AntiAddictionEvent;
import com.fennotix.sdk.inland.sdk.result.ExitEvent;
import com.fennotix.sdk.inland.sdk.result.GetNoticeEvent;
import com.fennotix.sdk.inland.sdk.result.InitEvent;
import com.fennotix.sdk.inland.sdk.result.LoginEvent;
import com.fennotix.sdk.inland.sdk.result.LogoutEvent;
import com.fennotix.sdk.inland.sdk.result.NoticeStatusEvent;
import com.fennotix.sdk.inland.sdk.result.PayEvent;
import com.fennotix.sdk.inland.sdk.result.RoleEvent;
import com.fennotix.sdk.inland.sdk.result.SdkSwitchEvent;
import com.fennotix.sdk.inland.sdk.loader.InitController;
import com.fennotix.sdk.inland.sdk.common.ExitPromptManager;
import com.fennotix.sdk.inland.sdk.report.ReportHelper;

public class SdkCallbackRouter {

    /**
     * Each callback field may hold an object of any class; since methods are looked up by name at
     * run time, a missing or misnamed method is not caught by the compiler.
     */
    private Object initCallback;

    private Object logoutCallback; // 注销;

    private Object loginCallback;

    private Object switchCallback; // 切换账号;

    private Object payCallback;

    private Object exitCallback; // 退出游戏;

    private Object submitCallback; // 透传;

    private Object showNoticeCallback; // 显示公告；

    private Object getNoticeCallback; // 获取公告；

    private Object antiAddictionCallback; // 防沉迷回调；

    /**
     * Passed in by the constructor and cleared by clearCallbacks; the init-done listener checks it
     * for null before retrying a pending login.
     */
    private SdkCore manager;

    SdkCallbackRouter(SdkCore manager){
        this.manager = manager;
    }

    /**
     * * 设置SDK初始化回调监听
     * @param callback 回调对象
     */
    void setInitCallback(Object callback) {
        // Replaces any earlier init callback; every setter here is package-private, so only
        // classes in this package can register callbacks.
        this.initCallback = null;
        this.initCallback = callback;
    }

    /**
     * * 设置SDK注销回调监听
     * @param callback 回调
     */

    void setLogoutCallback(Object callback) {
        this.logoutCallback = null;
        this.logoutCallback = callback;
    }

    /**
     * * 设置SDK登录回调监听
     * @param callback 回调
     */

    void setLoginCallback(Object callback) {
        this.loginCallback = null;
        this.loginCallback = callback;
    }

    void setSwitchCallback(Object callback) {
        this.switchCallback = null;
        this.switchCallback = callback;
    }

    void setPayCallback(Object callback) {
        this.payCallback = null;
        this.payCallback = callback;
    }

    void setExitCallback(Object callback) {
        this.exitCallback = null;
        this.exitCallback = callback;
    }

    void setSubmitCallback(Object callback) {
        this.submitCallback = null;
        this.submitCallback = callback;
    }

    void setShowNoticeCallback(Object callback) {
        this.showNoticeCallback = null;
        this.showNoticeCallback = callback;
    }

    void setGetNoticeCallback(Object callback) {
        this.getNoticeCallback = null;
        this.getNoticeCallback = callback;
    }

    void setAntiAddictionCallback(Object callback) {
        this.antiAddictionCallback = null;
        this.antiAddictionCallback = callback;
    }

    /**
     * Drops every callback and the SdkCore reference; after this, the handlers that check for a
     * callback first ignore their events.
     */
    public void clearCallbacks(){
        this.initCallback = null;

        this.logoutCallback = null;

        this.loginCallback = null;

        this.switchCallback = null;

        this.payCallback = null;

        this.exitCallback = null;

        this.submitCallback = null; // 透传;

        this.showNoticeCallback = null; // 显示公告；

        this.getNoticeCallback = null; // 获取公告；

        this.antiAddictionCallback = null;

        this.manager = null;
    }

    /**
     * 初始化SDK
     */
    @BusReceiver
    public void onInitEvent(InitEvent event) {

        // On success the callback sees the result before the SDK counts as initialized, since
        // SdkCore.setInitialized(true) runs only when ExitPromptManager reports done; failure
        // calls onFail and leaves the initialized flag unset.
        SdkCore.logger.print("onInitEvent --> " + event.toString());

        if(initCallback == null){
            return;
        }

        // Reached only when an init callback exists, so with none registered the initializing flag
        // stays as it was.
        InitController.setInitializing(false);

        if(event.getRet() == InitEvent.CODE_NONE) {

            ReflectUtils.reflect(initCallback).method("onSuccess", event.getDeviceJson());

            ReportHelper.newBuilder()
                    .setEventId(Constants.SDKEv.SDK_INIT)
                    .setEventMsg("sdk init success.")
                    .send();

            ExitPromptManager.start(new ExitPromptManager.DoneListener() {
                @Override
                public void onDone() {
                    SdkCore.setInitialized(true);
                    // A login asked for before init finished is retried here once, and the pending
                    // flag is cleared after the retry call returns.
                    if(SdkCore.isPendingLogin() && manager != null) {
                        manager.retryPendingLogin();
                        SdkCore.setPendingLogin(false);
                    }
                }
            });

        } else {
            ReflectUtils.reflect(initCallback).method("onFail", event.getInitCode(), event.getInitMsg());
        }
    }


    /**
     * 登录
     */
    @BusReceiver
    public void onLoginEvent(LoginEvent event) {

        SdkCore.logger.print("onLoginEvent --> " + event.toString());

        if(loginCallback == null){
            return;
        }

        if(event.getRet() == LoginEvent.CODE_NONE) {

            // The logged-in flag is set before onSuccess runs, so the callback already sees a
            // logged-in SDK; a failed login leaves the flag unchanged.
            SdkCore.setLoggedIn(true);

            ReflectUtils.reflect(loginCallback).method("onSuccess", event.getUserInfo());

        } else {
            ReflectUtils.reflect(loginCallback).method("onFail", event.getLoginCode(), event.getLoginMsg());
        }
    }

    /**
     * 切换账号
     */
    @BusReceiver
    public void onSwitchEvent(SdkSwitchEvent event) {

        SdkCore.logger.print("onSwitchEvent --> " + event.toString());

        if(switchCallback == null){
            return;
        }

        if(event.getRet() == SdkSwitchEvent.CODE_NONE) {

            // A successful account switch sets the logged-in flag in the same way as a login.
            SdkCore.setLoggedIn(true);

            ReflectUtils.reflect(switchCallback).method("onSuccess", event.getUserInfo());

        } else {

            ReflectUtils.reflect(switchCallback).method("onFail", event.getSwitchCode(), event.getSwitchMsg());
        }
    }

    /**
     * The logged-in flag is cleared only when a logout callback is registered; with none, the
     * event changes nothing.
     */
    @BusReceiver
    public void onLogoutEvent(LogoutEvent event) {

        SdkCore.logger.print("onLogoutEvent");

        if(logoutCallback == null){
            return;
        }

        SdkCore.setLoggedIn(false);

        ReflectUtils.reflect(logoutCallback).method("onLogout");
    }

    /**
     * 支付
     */
    @BusReceiver
    public void onPayEvent(PayEvent event) {

        SdkCore.logger.print("onPayEvent --> " + event.toString());

        // The session manager is told that payment finished before the callback check, so it hears
        // of every pay event even when no pay callback is set.
        if (manager.sessionManager != null) {
            manager.sessionManager.onPayFinished();
        }

        if(payCallback == null){
            return;
        }

        if(event.getRet() == PayEvent.CODE_NONE) {

            ReflectUtils.reflect(payCallback).method("onSuccess",event.getPayInfo());

        } else {

            ReflectUtils.reflect(payCallback).method("onFail",event.getPayCode(),event.getPayMsg());
        }
    }

    /**
     * 退出游戏
     */
    @BusReceiver
    public void onExitEvent(ExitEvent event) {

        SdkCore.logger.print("onExitEvent --> " + event.toString());

        // With no exit callback the SDK ends the app itself by finishing the current activity and
        // calling System.exit(1); if there is no current activity it does nothing.
        if(exitCallback == null){

            if (SdkCore.getCurrentActivity() != null) {
                SdkCore.getCurrentActivity().finish();
                System.exit(1);
            }
            return;
        }

        // CODE_NONE tells the session manager before the callback and CODE_EXTRA after it; any
        // other result calls onFail without touching the session.
        if(event.getRet() == ExitEvent.CODE_NONE) {

            // Exit is offered before sdkInit too, when there is no session yet.
            if (manager.sessionManager != null) {
                manager.sessionManager.onExit();
            }
            ReflectUtils.reflect(exitCallback).method("onSuccess", event.getExitInfo());

        } else if(event.getRet() == ExitEvent.CODE_EXTRA) {

            ReflectUtils.reflect(exitCallback).method("onSuccess", event.getExitInfo());
            manager.sessionManager.onExit();

        } else {
            ReflectUtils.reflect(exitCallback).method("onFail", event.getExitCode(),event.getExitMsg());
        }
    }

    /**
     * 提交角色
     */
    @BusReceiver
    public void onSubmitEvent(RoleEvent event) {

        SdkCore.logger.print("onSubmitEvent --> " + event.toString());

        if(submitCallback == null){
            return;
        }

        if(event.getRet() == RoleEvent.CODE_NONE) {

            ReflectUtils.reflect(submitCallback).method("onSuccess", event.getSubmitInfo());

        }else {

            ReflectUtils.reflect(submitCallback).method("onFail", event.getSubmitCode(),event.getSubmitMsg());

        }
    }

    /**
     * 显示公告
     */
    @BusReceiver
    public void onShowNoticeEvent(NoticeStatusEvent event) {

        SdkCore.logger.print("onShowNoticeEvent --> " + event.toString());

        if(showNoticeCallback == null) {
            return;
        }

        // The show-notice callback is single use: it is cleared after success or failure, so a
        // later show-notice event is dropped until a new callback is set.
        if(event.getRet() == NoticeStatusEvent.CODE_NONE) {

            ReflectUtils.reflect(showNoticeCallback).method("onSuccess",event.getNoticeInfo());

            showNoticeCallback = null;

        }else {

            ReflectUtils.reflect(showNoticeCallback).method("onFail",event.getNoticeCode(),event.getNoticeMsg());

            showNoticeCallback = null;
        }
    }

    /**
     * 获取公告
     */
    @BusReceiver
    public void onGetNoticeEvent(GetNoticeEvent event) {

        SdkCore.logger.print("onGetNoticeEvent --> " + event.toString());

        if(getNoticeCallback == null){
            return;
        }

        // Unlike the show-notice callback, this one stays registered across events.
        if(event.getRet() == GetNoticeEvent.CODE_NONE){

            ReflectUtils.reflect(getNoticeCallback).method("onSuccess",event.getNoticeInfo());

        }else {

            ReflectUtils.reflect(getNoticeCallback).method("onFail",event.getNoticeCode(),event.getNoticeMsg());

        }
    }

    /**
     * * 防沉迷处理
     */
    @BusReceiver
    public void onAntiAddictionEvent(AntiAddictionEvent event) {

        SdkCore.logger.print("onAntiAddiction --> " + event.toString());

        if(antiAddictionCallback == null){
            return;
        }

        // Maps the status to one callback method: 0 to onNeedRealName with the forced flag and
        // message, 1 to onNotAllowTime, 2 to onTimeTooLong, each with the limit message; any other
        // status is ignored.
        switch (event.getLimitStatus()) {

            case 0:

                // 未完成实名认证
                ReflectUtils.reflect(antiAddictionCallback)
                        .method("onNeedRealName", event.isForced(), event.getLimitMsg());

                break;

            case 1:
                ReflectUtils.reflect(antiAddictionCallback).method("onNotAllowTime", event.getLimitMsg());

                break;

            case 2:

                // 游戏时长，休息提示
                ReflectUtils.reflect(antiAddictionCallback).method("onTimeTooLong", event.getLimitMsg());

                break;

            default:
                break;
        }
    }
}
