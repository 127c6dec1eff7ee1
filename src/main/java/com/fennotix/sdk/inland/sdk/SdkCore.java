/*
 * Implements the SDK's public API over a shared event bus. Each entry point validates its
 * arguments, stores the caller's callback in the router, checks the static initialized and
 * logged-in flags, and then either posts a failure event on the bus or hands the work to the
 * facade. Initialization runs as a chain: network check, then a permission request, then the
 * startup controller, then facade init. A login that arrives before initialization is parked and
 * replayed later through retryPendingLogin. Activity lifecycle calls are forwarded to the facade,
 * and a finishing activity clears and unregisters the router.
 */
package com.fennotix.sdk.inland.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.fennotix.sdk.framework.log.LogFactory;
import com.fennotix.sdk.framework.log.TNLog;
import com.fennotix.sdk.framework.permission.PermissionUtils;
import com.fennotix.sdk.framework.utils.AppUtils;
import com.fennotix.sdk.framework.utils.FileUtils;
import com.fennotix.sdk.framework.utils.ReflectUtils;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.inland.api2.ApiResponse;
import com.fennotix.sdk.inland.api.TNSDKApi;
import com.fennotix.sdk.inland.api.exception.ServerResponseException;
import com.fennotix.sdk.inland.api.request.IdCardParams;
import com.fennotix.sdk.inland.own.RequestInfoBuilder;
import com.fennotix.sdk.inland.own.common.TNWebActivity;
import com.fennotix.sdk.inland.own.dialog.FloatBallEvent;
import com.fennotix.sdk.inland.sdk.result.ActivityPauseEvent;
import com.fennotix.sdk.inland.sdk.result.ActivityResultEvent;
import com.fennotix.sdk.inland.sdk.result.ActivityResumeEvent;
import com.fennotix.sdk.inland.sdk.result.GetNoticeEvent;
import com.fennotix.sdk.inland.sdk.result.InitEvent;
import com.fennotix.sdk.inland.sdk.result.LoginEvent;
import com.fennotix.sdk.inland.sdk.result.NoticeStatusEvent;
import com.fennotix.sdk.inland.sdk.result.PayEvent;
import com.fennotix.sdk.inland.sdk.result.RoleEvent;
import com.fennotix.sdk.inland.sdk.result.SdkSwitchEvent;
import com.fennotix.sdk.inland.sdk.lifecycle.LifecycleMonitor;
import com.fennotix.sdk.inland.sdk.SessionManager;
import com.fennotix.sdk.inland.sdk.common.NoticeRequester;
import com.fennotix.sdk.inland.sdk.loader.InitController;
import com.fennotix.sdk.inland.sdk.network.NetworkChecker;

import java.util.HashMap;
import java.util.List;

/**
 * 我们sdk实现
 */

public class SdkCore implements TNSDKApi{

    public static TNLog logger = LogFactory.getLog("sdk", true);

    private static final String logTag = "sdk";

    /**
     * Static, so every instance shares it, and the synchronized static accessors lock on the
     * class. This class only reads it. It must be set true through setInitialized before the
     * login, switch, pay, role and notice calls get past their not-initialized branch.
     */
    private static boolean initialized = false;
    /**
     * Nothing in this class sets it to true; it is only cleared when a login or switch starts. It
     * gates pay, role submit, notices, ID verification, the user center and the session resume on
     * foreground.
     */
    private static boolean loggedIn = false;
    /**
     * Set when sdkLogin arrives before initialization and cleared once a login actually proceeds.
     */
    private static boolean pendingLogin = false;

    /**
     * Holds the Activity from the latest sdkInit in a static field, so it lives as long as the
     * class. It is replaced on every sdkInit and never cleared here.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity currentActivity;

    /**
     * Created in the constructor and never reassigned in this class.
     */
    private com.fennotix.sdk.inland.sdk.common.NoticeRequester noticeManager;
    /**
     * Created in sdkInit and null before it. Login and switch use it without a null check, only
     * after the initialized check passes, so sdkInit must run on this instance first.
     */
    SessionManager sessionManager;
    /**
     * Created lazily on the first startup check and reused by later sdkInit calls.
     */
    private InitController startupChecker;

    /**
     * The arguments of a login that arrived before initialization, kept so retryPendingLogin can
     * replay them.
     */
    private Activity pendingLoginActivity;
    private Object pendingLoginCallback;

    private boolean finished = false;

    /**
     * Holds every caller callback. Each API stores its callback here before any early return, so a
     * failure event posted right afterwards still has a target.
     */
    private SdkCallbackRouter callbackRegistry;
    /**
     * The facade that does the real work for init, login, switch, pay, exit, role submit and
     * lifecycle calls.
     */
    private SdkFacade lifecycleDispatcher;

    /**
     * Registered with LifecycleMonitor in sdkInit. Returning to the foreground resumes the session
     * only while logged in. Going to the background pauses the session whether or not anyone is
     * logged in.
     */
    LifecycleMonitor.ForegroundListener foregroundListener = new LifecycleMonitor.ForegroundListener() {
        @Override
        public void onForeground() {
            logger.print("SDK --> onBecomeForeground");
            if (sessionManager != null && isLoggedIn()) {
                sessionManager.resumeSession();
            }
        }

        @Override
        public void onBackground() {
            logger.print("SDK --> onBecameBackground");
            if (sessionManager != null) {
                sessionManager.pauseSession();
            }
        }
    };

    /**
     * The router is created and registered before any API call can post an event, so the results
     * of the very first call are delivered.
     */
    public SdkCore() {
        // 因为使用的全局事件总线监听回调，所以这里必须进行注册
        callbackRegistry = new SdkCallbackRouter(this);
        Bus.getDefault().register(callbackRegistry);

        lifecycleDispatcher = new SdkFacade(this);
        noticeManager = new NoticeRequester();
    }

    public synchronized static boolean isInitialized() {
        return initialized;
    }

    public synchronized static void setInitialized(boolean initialized) {
        SdkCore.initialized = initialized;
    }

    public synchronized static boolean isLoggedIn() {
        return loggedIn;
    }

    public synchronized static void setLoggedIn(boolean loggedIn) {
        SdkCore.loggedIn = loggedIn;
    }

    public synchronized static boolean isPendingLogin() {
        return pendingLogin;
    }

    public synchronized static void setPendingLogin(boolean pendingLogin) {
        SdkCore.pendingLogin = pendingLogin;
    }

    /**
     * Returns the Activity from the latest sdkInit, or null if sdkInit has never run.
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void sdkInit(final Activity activity, Object initCallback) {
        logger.print("sdkInit called.");
        if (activity == null || initCallback == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkInit api.");
        }

        currentActivity = activity;

        callbackRegistry.setInitCallback(initCallback);

        sessionManager = new SessionManager(activity);

        LifecycleMonitor.initFrom(activity).addListener(foregroundListener);

        // Persists the string form of the current app info in preferences.
        SdkPreferences.setSdkConfig(SdkApplication.getAppInfo().toString());

        // If an update package was recorded with a version name that differs from the installed
        // version name, the file is deleted. For example, a recorded "2.1.0" against an installed
        // "2.0.0" deletes it, while equal names keep it. Any exception is printed and swallowed so
        // that init still proceeds.
        try {
            if (!TextUtils.isEmpty(SdkPreferences.getUpdateApkVersion())) {
                String versionName = AppUtils.getAppVersionName(activity.getPackageName());
                if (!SdkPreferences.getUpdateApkVersion().equals(versionName)) {
                    FileUtils.deleteFile(SdkPreferences.getUpdateApkPath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no network, init ends here with an HTTP_ERR InitEvent; nothing in this class
        // retries it.
        NetworkChecker.checkNetwork(activity, new NetworkChecker.NetworkCallback() {
            @Override
            public void onConnected() {
                requestPermissions(activity);
            }

            @Override
            public void onDisconnected() {
                Bus.getDefault().post(InitEvent.ofCode(Constants.Status.HTTP_ERR,"network error. please check."));
            }
        });
    }

    /**
     * Both the granted and the denied branch continue to the startup check. Init therefore never
     * stops because the user refused storage or phone permissions.
     */
    private void requestPermissions(final Activity activity) {
        PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.PHONE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        runStartupCheck(activity);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        runStartupCheck(activity);
                    }
                })
                .request();
    }

    /**
     * Only the success path is handled: the facade's init runs once InitController reports
     * success. No failure branch appears on the callback used here.
     */
    private void runStartupCheck(final Activity activity) {
        if (startupChecker == null) {
            startupChecker = new InitController();
        }
        startupChecker.start(activity, new InitController.InitCallback() {
            @Override
            public void onInitSuccess() {
                lifecycleDispatcher.init(activity);
            }
        });
    }

    @Override
    public void setLogoutCallback(Object logoutCallback) {
        logger.print("setLogoutCallback called.");
        if (logoutCallback == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check setLogoutCallback api.");
        }

        callbackRegistry.setLogoutCallback(logoutCallback);
    }

    /**
     * Does nothing unless a login was parked. Because sdkLogin checks isInitialized again, calling
     * this before the flag is true simply parks the same login again.
     */
    void retryPendingLogin() {
        if (pendingLoginActivity != null && pendingLoginCallback != null) {
            sdkLogin(pendingLoginActivity, pendingLoginCallback);
        }
    }

    @Override
    public void sdkLogin(final Activity activity, Object loginCallback) {
        logger.print("sdkLogin called.");
        if (activity == null || loginCallback == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkLogin api.");
        }

        if (!isInitialized()) {
            pendingLogin = true;
            pendingLoginActivity = activity;
            pendingLoginCallback = loginCallback;
            return;
        }

        pendingLogin = false;

        callbackRegistry.setLoginCallback(loginCallback);

        // Clearing the flag first means pay, role submit and notice calls made during the login
        // flow are refused until the login completes.
        setLoggedIn(false);
        sessionManager.startSession();

        NetworkChecker.checkNetwork(activity, new NetworkChecker.NetworkCallback() {
            @Override
            public void onConnected() {
                lifecycleDispatcher.login(activity);
            }

            @Override
            public void onDisconnected() {
                Bus.getDefault().post(LoginEvent.ofCode(Constants.Status.HTTP_ERR,"network error. please check."));
            }
        });
    }

    @Override
    public void sdkBindAccount(Activity activity, String bindType, Object listener) {
        // 不支持绑定账号
    }

    @Override
    public void sdkSwitchAccount(final Activity activity, Object switchCallback) {
        logger.print("sdkSwitchAccount called.");
        if (activity == null || switchCallback == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkSwitchAccount api.");
        }

        callbackRegistry.setSwitchCallback(switchCallback);

        if (!isInitialized()) {
            Bus.getDefault().post(SdkSwitchEvent.ofCode(Constants.Status.SDK_ERR,"sdk not initial."));
            return;
        }

        setLoggedIn(false);
        sessionManager.startSession();

        NetworkChecker.checkNetworkWithTips(activity, new NetworkChecker.NetworkCallback() {
            @Override
            public void onConnected() {
                lifecycleDispatcher.switchAccount(activity);
            }

            @Override
            public void onDisconnected() {
                Bus.getDefault().post(SdkSwitchEvent.ofCode(Constants.Status.HTTP_ERR,"network error. please check."));
            }
        });
    }

    @Override
    public void sdkPay(final Activity activity, final Object payParam, Object payCallback) {
        logger.print("sdkPay called.");
        if (activity == null || payParam == null || payCallback == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkPay api.");
        }

        callbackRegistry.setPayCallback(payCallback);

        if (!isInitialized()) {
            Bus.getDefault().post(PayEvent.ofCode(Constants.Status.SDK_ERR,"sdk not initial."));
            return;
        }

        if (!isLoggedIn()) {
            Bus.getDefault().post(PayEvent.ofCode(Constants.Status.SDK_ERR,"sdk not login."));
            return;
        }

        NetworkChecker.checkNetworkWithTips(activity, new NetworkChecker.NetworkCallback() {
            @Override
            public void onConnected() {
                // The login state is checked again inside the callback because it runs after the
                // network check rather than at call time. The session is paused before the pay
                // flow starts.
                if (sessionManager != null && isLoggedIn()) {
                    sessionManager.pauseSession();
                }

                lifecycleDispatcher.pay(activity, (HashMap) payParam);
            }

            @Override
            public void onDisconnected() {
                Bus.getDefault().post(PayEvent.ofCode(Constants.Status.HTTP_ERR,"network error. please check."));
            }
        });
    }

    @Override
    public void sdkGameExit(Activity activity, Object exitCallback) {
        logger.print("sdkGameExit called.");
        if (activity == null || exitCallback == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkGameExit api.");
        }

        callbackRegistry.setExitCallback(exitCallback);

        lifecycleDispatcher.exit(activity);
    }

    @Override
    public void sdkSubmitInfo(Activity activity, Object submitInfo, Object submitListener) {
        logger.print("sdkSubmitInfo called.");
        if (activity == null || submitInfo == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkSubmitInfo api.");
        }

        callbackRegistry.setSubmitCallback(submitListener);

        if (!isInitialized()) {
            Bus.getDefault().post(RoleEvent.ofCode(Constants.Status.SDK_ERR,"sdk not initial."));
            return;
        }

        if (!isLoggedIn()) {
            Bus.getDefault().post(RoleEvent.ofCode(Constants.Status.SDK_ERR,"sdk not login."));
            return;
        }

        lifecycleDispatcher.submitRoleInfo(activity, (HashMap) submitInfo);
    }

    @Override
    public String sdkGetConfig(Activity activity) {
        logger.print("sdkGetConfig called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkGetConfig api.");
        }

        return SdkApplication.getAppInfo().toString();
    }

    @Override
    public void sdkOnCreate(Activity activity) {
        logger.print("sdkOnCreate called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnCreate api.");
        }

        lifecycleDispatcher.onCreate(activity);
    }

    @Override
    public void sdkOnStart(Activity activity) {
        logger.print("sdkOnStart called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnStart api.");
        }

        lifecycleDispatcher.onStart(activity);
    }

    @Override
    public void sdkOnRestart(Activity activity) {
        logger.print("sdkOnRestart called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnRestart api.");
        }

        lifecycleDispatcher.onRestart(activity);
    }

    @Override
    public void sdkOnResume(Activity activity) {
        logger.print("sdkOnResume called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnResume api.");
        }

        // The facade handles resume first, then the bus event tells other subscribers.
        lifecycleDispatcher.onResume(activity);
        Bus.getDefault().post(new ActivityResumeEvent(activity));
    }

    @Override
    public void sdkOnPause(Activity activity) {
        logger.print("sdkOnPause called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnPause api.");
        }

        lifecycleDispatcher.onPause(activity);
        Bus.getDefault().post(new ActivityPauseEvent(activity));
    }

    @Override
    public void sdkOnStop(Activity activity) {
        logger.print("sdkOnStop called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnStop api.");
        }

        lifecycleDispatcher.onStop(activity);

        if (activity != null && activity.isFinishing()) {
            if (callbackRegistry != null) {
                callbackRegistry.clearCallbacks();
                // 注销总线
                Bus.getDefault().unregister(callbackRegistry);
            }
        }
    }

    @Override
    public void sdkOnDestroy(Activity activity) {
        logger.print("sdkOnDestroy called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnDestroy api.");
        }

        // Repeats the finishing cleanup from sdkOnStop for an activity that reaches destroy with
        // isFinishing true.
        lifecycleDispatcher.onDestroy(activity);

        if (activity != null && activity.isFinishing()) {
            if (callbackRegistry != null) {
                callbackRegistry.clearCallbacks();
                Bus.getDefault().unregister(callbackRegistry);
            }
        }
    }

    @Override
    public void sdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        logger.print("sdkOnActivityResult called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnActivityResult api.");
        }

        // The bus event is posted before the facade sees the result, the reverse of the order used
        // for resume and pause.
        Bus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, data, activity));

        lifecycleDispatcher.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void sdkOnNewIntent(Activity activity, Intent intent) {
        logger.print("sdkOnNewIntent called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnNewIntent api.");
        }

        lifecycleDispatcher.onNewIntent(activity, intent);
    }

    @Override
    public void sdkOnConfigurationChanged(Activity activity, Configuration newConfig) {
        logger.print("sdkOnConfigurationChanged called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnConfigurationChanged api.");
        }

        lifecycleDispatcher.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        logger.print("sdkOnRequestPermissionsResult called.");
        if (activity == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkOnRequestPermissionsResult api.");
        }

        lifecycleDispatcher.onRequestPermissions(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void sdkShowNotice(Activity activity, String noticeType, String serverId) {
        logger.print("sdkShowNotice not callback called.");
        if (activity == null || serverId == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkShowNotice api.");
        }

        if (!isInitialized()) {
            return;
        }

        if (!isLoggedIn()) {
            return;
        }

        if (noticeManager != null) {
            noticeManager.requestNotice(activity, noticeType, serverId, null);
        }
    }

    @Override
    public void sdkShowNotice(Activity activity, String noticeType, String serverId, String extend) {
        // Same as the variant above but passes extend through; it also fails silently.
        logger.print("sdkShowNotice not callback called.");
        if (activity == null || serverId == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkShowNotice api.");
        }

        if (!isInitialized()) {
            return;
        }

        if (!isLoggedIn()) {
            return;
        }

        if (noticeManager != null) {
            noticeManager.requestNotice(activity, noticeType, serverId, extend);
        }
    }

    @Override
    public void sdkShowNotice(Activity activity, String noticeType, String serverId, Object listener) {
        logger.print("sdkShowNotice called.");
        if (activity == null || serverId == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkShowNotice api.");
        }

        callbackRegistry.setShowNoticeCallback(listener);

        if (!isInitialized()) {
            Bus.getDefault().post(NoticeStatusEvent.ofCode(Constants.Status.SDK_ERR,"sdk not initial."));
            return;
        }

        if (!isLoggedIn()) {
            Bus.getDefault().post(NoticeStatusEvent.ofCode(Constants.Status.SDK_ERR,"sdk not login."));
            return;
        }

        if (noticeManager != null) {
            noticeManager.requestNotice(activity, noticeType, serverId, null);
        }
    }

    @Override
    public void sdkShowNotice(Activity activity, String noticeType, String serverId, String extend, Object listener) {
        logger.print("sdkShowNotice called.");
        if (activity == null || serverId == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkShowNotice api.");
        }

        callbackRegistry.setShowNoticeCallback(listener);

        if (!isInitialized()) {
            Bus.getDefault().post(NoticeStatusEvent.ofCode(Constants.Status.SDK_ERR,"sdk not initial."));
            return;
        }

        if (!isLoggedIn()) {
            Bus.getDefault().post(NoticeStatusEvent.ofCode(Constants.Status.SDK_ERR,"sdk not login."));
            return;
        }

        if (noticeManager != null) {
            noticeManager.requestNotice(activity, noticeType, serverId, extend);
        }
    }

    @Override
    public void sdkGetNotice(Activity activity, String noticeType, String serverId, Object listener) {
        logger.print("sdkGetNotice called.");
        if (activity == null || serverId == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkGetNotice api.");
        }

        callbackRegistry.setGetNoticeCallback(listener);

        if (!isInitialized()) {
            Bus.getDefault().post(GetNoticeEvent.ofCode(Constants.Status.SDK_ERR,"sdk not initial."));
            return;
        }

        if (!isLoggedIn()) {
            Bus.getDefault().post(GetNoticeEvent.ofCode(Constants.Status.SDK_ERR,"sdk not login."));
            return;
        }

        if (noticeManager != null) {
            noticeManager.requestUrl(activity, noticeType, serverId, null);
        }
    }

    @Override
    public void sdkGetNotice(Activity activity, String noticeType, String serverId, String extend, Object listener) {
        logger.print("sdkGetNotice called.");
        if (activity == null || serverId == null) {
            throw new RuntimeException("tiny sdk exception. param contain null, please check sdkGetNotice api.");
        }

        callbackRegistry.setGetNoticeCallback(listener);

        if (!isInitialized()) {
            Bus.getDefault().post(GetNoticeEvent.ofCode(Constants.Status.SDK_ERR,"sdk not initial."));
            return;
        }

        if (!isLoggedIn()) {
            Bus.getDefault().post(GetNoticeEvent.ofCode(Constants.Status.SDK_ERR,"sdk not login."));
            return;
        }

        if (noticeManager != null) {
            noticeManager.requestUrl(activity, noticeType, serverId, extend);
        }
    }

    @Override
    public void sdkShowBallView(Activity activity) {
        logger.print("sdkShowBallView called.");
        SdkPreferences.setSwitchStatus(true);
        Bus.getDefault().post(FloatBallEvent.createShow());
    }

    @Override
    public void sdkHideBallView(Activity activity) {
        logger.print("sdkHideBallView called.");
        SdkPreferences.setSwitchStatus(false);
        Bus.getDefault().post(FloatBallEvent.createHide());
    }

    @Override
    public void sdkToUserCenter(Activity activity) {
        try {
            if (activity != null && isLoggedIn() && SdkApplication.isTestMode()) {
                Intent intent = new Intent();
                intent.putExtra(TNWebActivity.EXTRA_URL, SdkPreferences.getWindowUrl());
                intent.putExtra(TNWebActivity.EXTRA_PARAMS, RequestInfoBuilder.build());
                intent.setClass(activity, TNWebActivity.class);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sdkSetAntiAdditionCallback(Object listener) {
        if (listener != null && callbackRegistry != null) {
            callbackRegistry.setAntiAddictionCallback(listener);
            SdkPreferences.setAntiAddictionEnabled(true);
        }
    }

    @Override
    public void sdkVerifyIdCard(String name, String id, final Object verifyListener) {
        if (verifyListener == null) {
            return;
        }

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
            ReflectUtils.reflect(verifyListener).method("onFail",Constants.Status.SDK_ERR,"name or id is empty please check.");
            return;
        }

        if (!isLoggedIn()) {
            ReflectUtils.reflect(verifyListener).method("onFail",Constants.Status.SDK_ERR,"sdk not login.");
            return;
        }

        IdCardParams params = new IdCardParams(name, id);
        // An asynchronous POST of the name and ID. A ServerResponseException maps to SERVER_ERR
        // with the server's message, and any other error maps to HTTP_ERR with a fixed message.
        x.http().post(params, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse o) {
                onVerifySuccess(o);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (throwable instanceof ServerResponseException) {
                    ReflectUtils.reflect(verifyListener).method("onFail",Constants.Status.SERVER_ERR,((ServerResponseException) throwable).getServerMsg());
                } else {
                    ReflectUtils.reflect(verifyListener).method("onFail",Constants.Status.HTTP_ERR,"网络异常，请重试.");
                }
            }

            // Left empty, so a cancelled request never calls the listener.
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            // The flag is persisted before the listener is notified, so sdkGetRealNameStatus
            // already returns true inside the listener's onSuccess.
            public void onVerifySuccess(ApiResponse response) {
                SdkPreferences.setRealNameVerified(true);
                ReflectUtils.reflect(verifyListener).method("onSuccess","verify success.");
            }
        });
    }

    @Override
    public boolean sdkGetRealNameStatus() {
        return SdkPreferences.isRealNameVerified();
    }

}
