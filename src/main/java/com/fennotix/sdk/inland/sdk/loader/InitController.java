/*
 * Runs the SDK start-up handshake: it posts an init request, retries network failures with a
 * growing delay, and can hold a splash dialog on screen for a minimum time. It then parses the
 * response through a chain of steps (device id, event-report switch and heartbeat interval, update
 * prompt) and calls InitCallback at the end. Failures at any stage are posted on the Bus as an
 * InitEvent. The static flags are shared by every instance: one blocks a second start while a
 * request is running, and the other lets only the first start in the process show the splash.
 * Parsing starts either right after the response or from the splash's dismiss listener, which is
 * why the response is kept in a field.
 */
package com.fennotix.sdk.inland.sdk.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fennotix.sdk.framework.common.Dev;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.inland.api2.ApiResponse;
import com.fennotix.sdk.inland.api.exception.ServerResponseException;
import com.fennotix.sdk.inland.api.request.InitParams;
import com.fennotix.sdk.inland.sdk.Constants;
import com.fennotix.sdk.inland.sdk.result.InitEvent;
import com.fennotix.sdk.inland.sdk.SdkApplication;
import com.fennotix.sdk.inland.sdk.SdkCore;
import com.fennotix.sdk.inland.sdk.SdkPreferences;
import com.fennotix.sdk.inland.sdk.common.SplashDialog;
import com.fennotix.sdk.inland.sdk.update.UpdateDialog;
import com.fennotix.sdk.inland.sdk.update.UpdateHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class InitController {
    /**
     * Called only when the chain reaches finishInit, which happens right after parsing or once an
     * update dialog is closed.
     */
    public interface InitCallback {
        void onInitSuccess();
    }

    /**
     * Counts retries after the first attempt for non-server errors, so a value of 2 allows up to
     * three requests in total.
     */
    private static final int MAX_RETRY_COUNT = 2;
    private static final int DIALOG_MIN_SHOW_MS = 1500;

    /**
     * Static, so it is shared by every instance: only the first start() in the process tries to
     * show the splash.
     */
    private static boolean firstRun = true;
    /**
     * Static guard checked by start(); it is set there and cleared only through setInitializing.
     */
    private static boolean initializing = false;

    /**
     * Static time at which showLoading last ran, used to work out how much of the minimum splash
     * time is left.
     */
    private static long dialogShowTime;

    private Activity activity;

    private InitCallback callback;

    private SplashDialog loadingDialog;

    private int retryCount = 0;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holds the response so the splash dismiss listener can parse it after the dialog closes.
     */
    private ApiResponse lastResponse;

    public static synchronized void setInitializing(boolean isInitializing) {
        initializing = isInitializing;
    }

    /**
     * Activity and callback are stored before the guard, so a call that returns early still
     * replaces them on this instance.
     */
    public void start(Activity activity, InitCallback callback) {
        this.activity = activity;
        this.callback = callback;

        if (initializing) {
            return;
        }

        initializing = true;

        if (firstRun) {
            showLoading();
        }

        // Cleared after the first call even when the splash is turned off in config.
        firstRun = false;
        requestInit();
    }

    private boolean isLoadingEnabled() {
        boolean enabled = true;
        // The splash is on only when the config value is exactly "1"; any other value turns it
        // off.
        if (!SdkApplication.getSdkConfig().getShowSplash().equals("1")) {
            enabled = false;
        }

        return enabled;
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Set to null even when the dialog was not showing, so the next showLoading builds a new
        // dialog.
        loadingDialog = null;
    }

    private void showLoading() {
        if (!isLoadingEnabled()) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new SplashDialog(activity, new SplashDialog.DismissListener() {
                @Override
                public void onDismissed() {
                    // If the dialog closes before the response arrives, lastResponse is still null
                    // and nothing is parsed here; onInitResponse then finds no showing dialog and
                    // parses directly.
                    if (lastResponse != null) {
                        parseInitData(lastResponse);
                    }
                }
            });
        }

        // An error from show() is printed and swallowed, but dialogShowTime is still recorded.
        try {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialogShowTime = System.currentTimeMillis();
    }

    private void requestInit() {
        InitParams params = new InitParams();
        x.http().post(params, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                onResponse(apiResponse);
            }

            @Override
            public void onError(Throwable e, boolean b) {
                onInitError(e);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            // Not a CommonCallback override; it is a helper that onSuccess calls.
            public void onResponse(ApiResponse apiResponse) {
                onInitResponse(apiResponse);
            }
        });
    }

    private void onInitResponse(ApiResponse apiResponse) {
        lastResponse = apiResponse;

        if (isLoadingEnabled() && loadingDialog != null && loadingDialog.isShowing()) {
            // The splash stays visible for at least DIALOG_MIN_SHOW_MS; its dismissal triggers parsing
            long currentTimeMillis = System.currentTimeMillis();
            // The comparison is strict: at exactly 1500 ms elapsed the else branch runs with a
            // delay of 0.
            if (currentTimeMillis - dialogShowTime > DIALOG_MIN_SHOW_MS) {
                dismissLoading();
            } else {
                // Example: the splash was shown 400 ms ago, so the delay is 1500 - 400 = 1100 ms.
                long delay = DIALOG_MIN_SHOW_MS - (currentTimeMillis - dialogShowTime);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                }, delay);
            }
        } else {
            parseInitData(lastResponse);
        }
    }

    private void onInitError(Throwable e) {
        // Server-reported errors are not retried and carry the server's message.
        if (e instanceof ServerResponseException) {
            Bus.getDefault().post(InitEvent.ofCode(Constants.Status.SERVER_ERR, ((ServerResponseException) e).getServerMsg()));
        } else {
            // Example: the first failure retries after 1000 ms and the second after 2000 ms; the
            // third posts HTTP_ERR.
            retryCount++;
            if (retryCount <= MAX_RETRY_COUNT) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestInit();
                    }
                }, 1000 * retryCount);
            } else {
                Bus.getDefault().post(InitEvent.ofCode(Constants.Status.HTTP_ERR, e.getMessage()));
            }
        }
    }

    private void parseInitData(ApiResponse apiResponse) {
        try {
            // Empty data or the literal "[]" counts as a parse error.
            if (TextUtils.isEmpty(apiResponse.data) || apiResponse.data.equals("[]")) {
                Bus.getDefault().post(InitEvent.ofCode(Constants.Status.PARSE_ERR, "MInit parser data error."));
            } else {
                JSONObject json = new JSONObject(apiResponse.data);
                applyDuid(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bus.getDefault().post(InitEvent.ofCode(Constants.Status.PARSE_ERR, "MInit parser data error."));
        }
    }

    private void applyDuid(JSONObject json) {
        try {
            // The device id is written only when the key exists; an empty value falls back to the
            // id from Dev.getDevId for the current activity.
            if (json.has("duid")) {
                String duid = json.getString("duid");
                if (!TextUtils.isEmpty(duid)) {
                    SdkPreferences.setDuid(duid);
                } else {
                    SdkPreferences.setDuid(Dev.getDevId(SdkCore.getCurrentActivity()));
                }
            }

            applyConversionAndPoll(json);
        } catch (Exception e) {
            e.printStackTrace();
            Bus.getDefault().post(InitEvent.ofCode(Constants.Status.PARSE_ERR, "MInit parser data error."));
        }
    }

    private void applyConversionAndPoll(JSONObject json) {
        try {
            if (json.has("sdk_conversion")) {
                // Any value other than "1" turns event reporting off.
                if (!json.getString("sdk_conversion").equals("1")) {
                    SdkPreferences.setEventReportEnabled(false);
                } else {
                    SdkPreferences.setEventReportEnabled(true);
                }
            }

            if (json.has("polltime")) {
                // getInt throws on a non-numeric value, and the catch below reports PARSE_ERR.
                com.fennotix.sdk.inland.sdk.lifecycle.HeartbeatMonitor.setDefaultInterval(json.getInt("polltime"));
            }

            applyUpgrade(json);
        } catch (Exception e) {
            e.printStackTrace();
            Bus.getDefault().post(InitEvent.ofCode(Constants.Status.PARSE_ERR, "MInit parser data error."));
        }
    }

    private void applyUpgrade(JSONObject json) {
        try {
            // All three keys are needed. Types 2 and 3 differ only in the boolean passed to
            // showDialog; both return early and leave finishInit to the dialog's dismissal. Any
            // other type finishes at once.
            if (json.has("utype") && json.has("uurl") && json.has("uct")) {
                int utype = json.getInt("utype");
                String uurl = json.getString("uurl");
                String uct = json.getString("uct");

                switch (utype) {
                    case 2:
                        UpdateHelper.showDialog(activity, false, uurl, uct, new UpdateDialog.DismissCallback() {
                            @Override
                            public void onDismissed() {
                                finishInit();
                            }
                        });
                        return;
                    case 3:
                        UpdateHelper.showDialog(activity, true, uurl, uct, new UpdateDialog.DismissCallback() {
                            @Override
                            public void onDismissed() {
                                finishInit();
                            }
                        });
                        return;
                }
            }

            finishInit();
        } catch (JSONException e) {
            e.printStackTrace();
            Bus.getDefault().post(InitEvent.ofCode(Constants.Status.PARSE_ERR, "MInit parser data error."));
        }
    }

    /**
     * Closes the splash if it is still open, then reports success.
     */
    private void finishInit() {
        dismissLoading();
        if (callback != null) {
            callback.onInitSuccess();
        }
    }
}
