/*
 * Implements PSDKApi by handing game calls to login, pay and dialog helpers and passing results
 * along an event bus. init registers a receiver, builds the managers and posts a config request;
 * the HTTP outcome, after any retries, ends as an internal InitEvent. Lifecycle callbacks are
 * reposted as bus events, and the BusReceiver handlers rewrap internal result events as sdk.result
 * events while hiding or showing the floating ball. login, switchAccount and pay first check
 * SdkCore.isInitialized and post an SDK_ERR result instead of proceeding, and releaseResources
 * undoes what init set up.
 */
package com.fennotix.sdk.inland.own;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.fennotix.sdk.framework.log.LogFactory;
import com.fennotix.sdk.framework.log.TNLog;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.inland.api.PSDKApi;
import com.fennotix.sdk.inland.api2.ApiResponse;
import com.fennotix.sdk.inland.api.exception.ServerResponseException;
import com.fennotix.sdk.inland.api.request.SapiInitParams;
import com.fennotix.sdk.inland.own.account.LoginManager;
import com.fennotix.sdk.inland.own.activity.ActivityResultEvent;
import com.fennotix.sdk.inland.own.activity.ConfigChangedEvent;
import com.fennotix.sdk.inland.own.activity.CreateEvent;
import com.fennotix.sdk.inland.own.activity.HideEvent;
import com.fennotix.sdk.inland.own.activity.NewIntentEvent;
import com.fennotix.sdk.inland.own.activity.RestartEvent;
import com.fennotix.sdk.inland.own.activity.ResumeEvent;
import com.fennotix.sdk.inland.own.activity.StartEvent;
import com.fennotix.sdk.inland.own.activity.StopEvent;
import com.fennotix.sdk.inland.own.common.ExitDialog;
import com.fennotix.sdk.inland.own.dialog.FloatBallEvent;
import com.fennotix.sdk.inland.own.dialog.SdkEventReceiver;
import com.fennotix.sdk.inland.own.pay.PayController;
import com.fennotix.sdk.inland.own.result.ExitEvent;
import com.fennotix.sdk.inland.own.result.InitEvent;
import com.fennotix.sdk.inland.own.result.LoginEvent;
import com.fennotix.sdk.inland.own.result.LogoutEvent;
import com.fennotix.sdk.inland.own.result.PayEvent;
import com.fennotix.sdk.inland.own.result.SwitchEvent;
import com.fennotix.sdk.inland.sdk.Constants;
import com.fennotix.sdk.inland.sdk.result.SdkSwitchEvent;
import com.fennotix.sdk.inland.sdk.SdkCore;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

import java.util.HashMap;

import org.json.JSONObject;

public class OwnSdkApi implements PSDKApi
{
    /**
     * Count of silent retries after a non-server failure: retryCount 1 and 2 retry, while 3
     * reports HTTP_ERR.
     */
    private static final int MAX_RETRY_TIMES = 2;
    private static final int INIT_TIMEOUT = 5*60;
    private static final String LOG_TAG = "own";

    /**
     * Public and static, so one logger under the "own" tag is shared by every instance.
     */
    public static TNLog log = LogFactory.getLog(LOG_TAG, true);
    private Activity activity;

    private SdkEventReceiver sdkEventReceiver;

    /**
     * Counts failed config fetches that were not server errors; nothing in this class resets it,
     * so the count carries across repeated init calls.
     */
    private int retryCount = 0;
    /**
     * Static, so the guard is shared by every instance; while it is set, fetchConfig returns at
     * once. It is cleared before a retry and when an InitEvent is handled.
     */
    private static boolean initStarted = false;
    /**
     * Bound to the main looper, so retry runnables run on the UI thread whatever thread the HTTP
     * callback uses.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private LoginManager loginManager;
    private PayController payController;

    /**
     * Registers the receiver and builds the managers before fetching config. Each call releases
     * the previous receiver and makes new managers, while a second fetch is skipped while
     * initStarted is set.
     */
    @Override
    public void init(Activity activity)
    {
        log.print("init called.");
        this.activity = activity;

        // Unregistering before replacement keeps a repeated init from leaving the old receiver on
        // the bus.
        if (sdkEventReceiver != null)
        {
            Bus.getDefault().unregister(sdkEventReceiver);
            sdkEventReceiver.release();
        }
        sdkEventReceiver = new SdkEventReceiver(activity);

        Bus.getDefault().register(sdkEventReceiver);

        // The managers are rebuilt on every init, even when fetchConfig below returns early.
        loginManager = new LoginManager(activity);
        payController = new PayController(activity);

        // 发起sInit，获取配置信息
        fetchConfig(activity);

    }


    /**
     * Sends the init request unless one is in flight; success goes to applyConfig and any error to
     * handleInitError, while cancel and finish do nothing.
     */
    private void fetchConfig(Activity activity)
    {
        if (initStarted)
        {
            return;
        }
        initStarted = true;

        SapiInitParams params = new SapiInitParams();
        x.http().post(params, new Callback.CommonCallback<ApiResponse>()
        {
            @Override
            public void onSuccess(ApiResponse apiResponse)
            {
                onConfigResponse(apiResponse);
            }


            // A plain method of the anonymous callback, called only from onSuccess.
            public void onConfigResponse(ApiResponse servRet)
            {
                applyConfig(servRet);
            }


            @Override
            public void onError(Throwable throwable, boolean b)
            {
                handleInitError(throwable);
            }


            // A cancelled request leaves initStarted set and posts no InitEvent.
            @Override
            public void onCancelled(CancelledException e)
            {

            }


            @Override
            public void onFinished()
            {

            }
        });
    }


    /**
     * Parses response.data as JSON and saves optional URLs: uagree.uagree becomes the agreement
     * URL and window.site the window URL, and either section may be missing. Any parse or type
     * error posts init failure 10005; otherwise a success InitEvent is posted.
     */
    private void applyConfig(ApiResponse response)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response.data);
            if (jsonObject.has("uagree"))
            {
                JSONObject uj = jsonObject.getJSONObject("uagree");
                if (uj.has("uagree"))
                {
                    SdkPreferences.setAgreementUrl(uj.getString("uagree"));
                }
            }
            if (jsonObject.has("window"))
            {
                JSONObject wj = jsonObject.getJSONObject("window");
                if (wj.has("site"))
                {
                    SdkPreferences.setWindowUrl(wj.getString("site"));
                }
            }

        } catch (Exception e)
        {
            // Preferences are written as they are read, so a value saved before the error stays
            // saved; if uagree is stored and the window section is malformed, the agreement URL
            // persists while init reports 10005.
            e.printStackTrace();
            Bus.getDefault().post(InitEvent.create(10005, "sdk sInit parse data error."));
            return;
        }

        // Reached only when parsing finished, so success is posted even when neither section
        // exists.
        Bus.getDefault().post(InitEvent.create());
    }


    /**
     * A ServerResponseException is reported at once as SERVER_ERR with the server's message and is
     * never retried. Other errors schedule fetchConfig after retryCount seconds, 1 s after the
     * first failure and 2 s after the second, and the third posts HTTP_ERR with the exception
     * message.
     */
    private void handleInitError(Throwable throwable)
    {
        if (throwable instanceof ServerResponseException)
        {
            ServerResponseException serverResponseException = (ServerResponseException) throwable;
            Bus.getDefault().post(InitEvent.create(
                    Constants.Status.SERVER_ERR,
                    serverResponseException.getServerMsg()));

        } else
        {
            this.retryCount += 1;
            if (this.retryCount <= MAX_RETRY_TIMES)
            {
                // This must be cleared before the delayed call, or fetchConfig would stop at its
                // guard and no retry would run.
                initStarted = false;
                // 非服务端错误时静默重试，间隔递增
                log.print("sdk init fail. do retry, retryTime --> " + this.retryCount);
                mainHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        fetchConfig(activity);
                    }
                }, this.retryCount * 1000);
            } else
            {
                Bus.getDefault().post(InitEvent.create(
                        Constants.Status.HTTP_ERR,
                        throwable.getMessage()));
            }

        }
    }


    /**
     * Posts a LoginEvent with SDK_ERR when SdkCore reports no init; otherwise hides the floating
     * ball and hands off to LoginManager.
     */
    @Override
    public void login(Activity activity)
    {
        log.print("login called.");

        if (!SdkCore.isInitialized())
        {
            Bus.getDefault().post(LoginEvent.create(Constants.Status.SDK_ERR, "sdk not initial."));
            return;
        }

        // The ball stays hidden while login runs and is shown again in onLoginEvent.
        Bus.getDefault().post(FloatBallEvent.createHide());

        loginManager.login(activity);
    }


    /**
     * Same guard and ball hiding as login, but calls loginManager.loginDirect and reports a
     * missing init as a SwitchEvent.
     */
    @Override
    public void switchAccount(Activity activity)
    {
        log.print("switchAccount called.");

        if (!SdkCore.isInitialized())
        {
            Bus.getDefault().post(SwitchEvent.create(Constants.Status.SDK_ERR, "sdk not initial."));
            return;
        }

        Bus.getDefault().post(FloatBallEvent.createHide());

        loginManager.loginDirect(activity);
    }


    /**
     * payParams must not be null, because it is logged before any check.
     */
    @Override
    public void pay(Activity activity, HashMap<String, String> payParams)
    {
        log.print("pay called.\npayParams --> " + payParams.toString());

        if (!SdkCore.isInitialized())
        {
            Bus.getDefault().post(PayEvent.create(Constants.Status.SDK_ERR, "sdk not initial."));
            return;
        }

        // Checked after initialization, so an uninitialized SDK always reports "sdk not initial."
        // even when no one is logged in.
        if (!SdkCore.isLoggedIn())
        {
            Bus.getDefault().post(PayEvent.create(Constants.Status.SDK_ERR, "sdk not login."));
            return;
        }

        Bus.getDefault().post(FloatBallEvent.createHide());

        payController.show(activity, payParams);
    }


    /**
     * The dialog's continue choice posts ExitEvent failure 10005 "user cancel.", and its exit
     * choice posts a success ExitEvent; onExitEvent then decides whether the ball returns.
     */
    @Override
    public void exitGame(Activity activity)
    {
        log.print("exitGame called.");
        Bus.getDefault().post(FloatBallEvent.createHide());

        ExitDialog.showExitDialog(activity, new ExitDialog.ExitCallback()
        {
            @Override
            public void onContinue()
            {
                Bus.getDefault().post(ExitEvent.create(10005, "user cancel."));
            }


            @Override
            public void onExit()
            {
                Bus.getDefault().post(ExitEvent.create());

            }
        });

    }


    /**
     * Always returns null; no pre-payment data is produced here.
     */
    @Override
    public String prePay(Activity activity)
    {
        return null;
    }


    /**
     * Only logs; submitParams must not be null because its toString is called.
     */
    @Override
    public void submitInfo(Activity activity, HashMap<String, String> submitParams)
    {
        log.print("submitInfo called.\nsubmitInfo --> " + submitParams.toString());
    }


    /**
     * Each lifecycle callback logs and reposts itself as a bus event that carries the activity,
     * leaving the reaction to whoever receives it.
     */
    @Override
    public void onCreate(Activity activity)
    {
        log.print("onCreate called.");
        Bus.getDefault().post(new CreateEvent(activity));
    }


    @Override
    public void onStart(Activity activity)
    {
        log.print("onStart called.");
        Bus.getDefault().post(new StartEvent(activity));
    }


    @Override
    public void onRestart(Activity activity)
    {
        log.print("onRestart called.");
        Bus.getDefault().post(new RestartEvent(activity));
    }


    @Override
    public void onResume(Activity activity)
    {
        log.print("onResume called.");
        Bus.getDefault().post(new ResumeEvent(activity));
    }


    /**
     * Pause is announced as a HideEvent; no separate pause event is posted.
     */
    @Override
    public void onPause(Activity activity)
    {
        log.print("onPause called.");
        Bus.getDefault().post(new HideEvent(activity));
    }


    @Override
    public void onStop(Activity activity)
    {
        log.print("onStop called.");
        Bus.getDefault().post(new StopEvent(activity));

        // Releasing here when the activity is finishing is harmless even if onDestroy follows,
        // because releaseResources checks and nulls each field.
        if (activity != null && activity.isFinishing())
        {
            releaseResources();
        }
    }


    @Override
    public void onDestroy(Activity activity)
    {
        log.print("onDestroy called.");
        releaseResources();
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent)
    {
        log.print("onActivityResult called.");
        Bus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, intent, activity));
    }


    @Override
    public void onNewIntent(Activity activity, Intent intent)
    {
        log.print("onNewIntent called.");
        Bus.getDefault().post(new NewIntentEvent(intent, activity));
    }


    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration)
    {
        log.print("onConfigurationChanged called.");
        Bus.getDefault().post(new ConfigChangedEvent(configuration, activity));
    }


    /**
     * Only logs; permission results are not forwarded on the bus.
     */
    @Override
    public void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)
    {
        log.print("onRequestPermissionsResult called.");
    }


    /**
     * Clears initStarted so a later init can fetch again, then rewraps the internal event as the
     * public sdk.result InitEvent; mode Main asks the bus to deliver on the main thread.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onInitEvent(InitEvent event)
    {
        log.print("onTInitEv --> " + event.toString());
        initStarted = false;
        Bus.getDefault().post(new com.fennotix.sdk.inland.sdk.result.InitEvent(event));

    }


    /**
     * Forwards the result as the public LoginEvent, marks the session valid and brings back the
     * ball hidden by login.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onLoginEvent(LoginEvent event)
    {
        log.print("onTLogin --> " + event.toString());
        Bus.getDefault().post(new com.fennotix.sdk.inland.sdk.result.LoginEvent(event));
        SdkPreferences.setSessionValid(true);

        Bus.getDefault().post(FloatBallEvent.createShow());
    }


    /**
     * Mirrors onLoginEvent, publishing the result as SdkSwitchEvent.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onSwitchEvent(SwitchEvent event)
    {
        log.print("onTSwitchEv --> " + event.toString());
        Bus.getDefault().post(new SdkSwitchEvent(event));
        SdkPreferences.setSessionValid(true);

        Bus.getDefault().post(FloatBallEvent.createShow());
    }


    /**
     * Shows the ball hidden by pay, then forwards the result as the public PayEvent.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onPayEvent(PayEvent payEvent)
    {
        log.print("onTPayEv --> " + payEvent.toString());
        Bus.getDefault().post(FloatBallEvent.createShow());
        Bus.getDefault().post(new com.fennotix.sdk.inland.sdk.result.PayEvent(payEvent));
    }


    /**
     * Only a non-zero ret brings back the ball hidden in exitGame; a zero ret leaves it hidden.
     * The result is forwarded either way.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onExitEvent(ExitEvent exitEvent)
    {
        log.print("onTExitEv --> " + exitEvent.toString());
        if (exitEvent.getRet() != 0)
        {
            Bus.getDefault().post(FloatBallEvent.createShow());
        }
        Bus.getDefault().post(new com.fennotix.sdk.inland.sdk.result.ExitEvent(exitEvent));
    }


    /**
     * Hides the ball and posts a new public LogoutEvent that carries no data from the internal
     * one.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onLogoutEvent(LogoutEvent logoutEvent)
    {
        log.print("onTLogoutEv");
        Bus.getDefault().post(FloatBallEvent.createHide());
        Bus.getDefault().post(new com.fennotix.sdk.inland.sdk.result.LogoutEvent());
    }


    /**
     * Unregisters and releases the receiver, then releases the pay and login managers, nulling
     * each so a second call does nothing. init must run again before login, switchAccount or pay,
     * since they call the managers directly.
     */
    private void releaseResources()
    {

        if (sdkEventReceiver != null)
        {
            Bus.getDefault().unregister(sdkEventReceiver);
            sdkEventReceiver.release();
            sdkEventReceiver = null;
        }

        if (payController != null)
        {
            payController.release();
            payController = null;
        }

        if (loginManager != null)
        {
            loginManager.release();
            loginManager = null;
        }
    }
}
