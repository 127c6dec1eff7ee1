/*
 * Sends one ReportEvent to the server as conversion parameters and retries failed sends on the
 * main thread with growing delays. Each post call creates a new reporter, so retryCount and the
 * Handler belong to that one event. The Handler's pending work is cleared and the Handler is
 * dropped when the send succeeds, when retrying stops, or when there is no event.
 */
package com.fennotix.sdk.inland.sdk.report;

import android.os.Handler;
import android.os.Looper;

import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.inland.api2.ApiResponse;
import com.fennotix.sdk.inland.api.request.ConversionParams;

/**
 * 上传事件数据，失败时按重试策略重新上传，不保证数据的100%上传
 */
public class EventReporter {
    /**
     * Counts the retries made so far; RetryPolicy stops at its maximum, which is three by default.
     */
    private int retryCount;
    private Handler handler;

    private EventReporter() {
        retryCount = 0;
        handler = new Handler(Looper.getMainLooper());
    }

    public static void post(ReportEvent event) {
        new EventReporter().postWithRetry(event);
    }

    private void postWithRetry(final ReportEvent event) {
        // A null event sends nothing. Only the first call can pass null, because retries reuse the
        // captured event.
        if (event == null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            return;
        }

        ConversionParams params = new ConversionParams(event);
        x.http().post(params, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                handleResult(result);
            }

            public void handleResult(ApiResponse result) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (RetryPolicy.shouldRetry(ex, retryCount)) {
                    retryCount++;
                    if (handler != null) {
                        // The delay grows by one second per retry: 1000 ms before the first, 2000
                        // ms before the second and 3000 ms before the third.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                postWithRetry(event);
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
