/*
 * Uploads one key/value pair as custom parameters and retries failed uploads on the main thread
 * with delays that grow in a straight line. Each post call builds its own reporter, so the retry
 * counter and Handler belong to that one pair. They are dropped once the upload succeeds, runs out
 * of retries, or is skipped.
 */
package com.fennotix.sdk.inland.sdk.report;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.inland.api2.ApiResponse;
import com.fennotix.sdk.inland.api.request.CustomParams;

/**
 * 玩家的行为上传到服务器
 */
public class KeyValueReporter {
    private int retryCount;
    private Handler handler;

    private KeyValueReporter() {
        retryCount = 0;
        handler = new Handler(Looper.getMainLooper());
    }

    public static void post(String key, String value) {
        new KeyValueReporter().postWithRetry(key, value);
    }

    private void postWithRetry(final String key, final String value) {
        // A null or empty key or value means nothing is sent. ReportHelper.reportEncoded supplies
        // the event number as the key and the Base64 text as the value.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            return;
        }

        CustomParams params = new CustomParams(key, value);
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
                // RetryPolicy refuses a retry for ServerResponseException and JSONException, and
                // after three retries by default, so a pair is sent at most four times.
                if (RetryPolicy.shouldRetry(ex, retryCount)) {
                    retryCount++;
                    if (handler != null) {
                        // The wait is retryCount seconds: 1 s, 2 s and then 3 s.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                postWithRetry(key, value);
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
