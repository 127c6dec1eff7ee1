/*
 * Pushes a map of role data, tagged with a report kind, to the server and retries failed pushes
 * from the main thread. Each post gets its own reporter, which holds the retry counter and the
 * Handler until the push ends. The exit kind is handled on its own path: it is tried only once,
 * and both success and error post an exit-reported ExitEvent on the bus, so a failed exit report
 * still produces that event.
 */
package com.fennotix.sdk.inland.sdk.report;

import android.os.Handler;
import android.os.Looper;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.inland.api2.ApiResponse;
import com.fennotix.sdk.inland.api.request.RoleInfoParams;
import com.fennotix.sdk.inland.sdk.result.ExitEvent;

import java.util.HashMap;

/**
 * 将hashmap通过接口推到服务端
 */
public class MapReporter {
    private int retryCount;
    private Handler handler;

    private MapReporter() {
        retryCount = 0;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * @param roleInfos 角色数据
     * @param kind      上报类型 {@link ReportHelper}
     */
    public static void post(HashMap<String, String> roleInfos, int kind) {
        new MapReporter().postWithRetry(roleInfos, kind);
    }

    private void postWithRetry(final HashMap<String, String> roleInfos, final int kind) {
        // A null or empty map is not sent. For the exit kind this also means no ExitEvent is
        // posted.
        if (roleInfos == null || roleInfos.isEmpty()) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            return;
        }

        RoleInfoParams params = new RoleInfoParams(roleInfos, kind);
        x.http().post(params, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                handleResult(result);
            }

            public void handleResult(ApiResponse result) {
                if (kind == ReportHelper.KIND_ROLE_EXIT) {
                    Bus.getDefault().post(ExitEvent.ofExitReported());
                }
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Exit reports bypass the retry path, so the exit event is not held back by retry
                // delays that could add up to 1 + 2 + 3 = 6 seconds.
                if (kind == ReportHelper.KIND_ROLE_EXIT) {
                    Bus.getDefault().post(ExitEvent.ofExitReported());
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                    return;
                }
                if (RetryPolicy.shouldRetry(ex, retryCount)) {
                    retryCount++;
                    if (handler != null) {
                        // Waits retryCount seconds before the retry: 1 s, then 2 s, then 3 s for
                        // the three retries RetryPolicy allows by default.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                postWithRetry(roleInfos, kind);
                            }
                        }, retryCount * 1000);
                    }
                } else {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
