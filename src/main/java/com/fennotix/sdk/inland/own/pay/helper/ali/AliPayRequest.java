package com.fennotix.sdk.inland.own.pay.helper.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * One Alipay payment for an order string from the server; build it only through Builder. The pay
 * call blocks, so send() runs it on a worker thread and reports the result on the main thread.
 */
public class AliPayRequest {

    /** Every method gets the raw resultStatus of the pay call. */
    public interface PayCallback {
        void onSuccess(String resultStatus);
        void onCancel(String resultStatus);
        void onFail(String resultStatus);
    }

    private Activity activity;
    private String orderInfo;
    private PayCallback callback;

    /**
     * resultStatus "9000" is paid, "6001" is cancelled by the user, anything else is a failure.
     */
    void send() {
        // Built on the main looper, so callbacks run on the main thread whichever thread calls
        // send().
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second argument asks the Alipay SDK to show its loading indicator during the
                // call.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final String status = result.get("resultStatus");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(status)) {
                            callback.onSuccess(status);
                        } else if ("6001".equals(status)) {
                            callback.onCancel(status);
                        } else {
                            callback.onFail(status);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * build() does no checks. It copies whatever has been set, nulls included, into a new request.
     */
    public static class Builder {

        private Activity activity;
        private String orderInfo;
        private PayCallback callback;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
            return this;
        }

        public Builder setCallback(PayCallback callback) {
            this.callback = callback;
            return this;
        }

        public AliPayRequest build() {
            AliPayRequest request = new AliPayRequest();
            request.activity = activity;
            request.orderInfo = orderInfo;
            request.callback = callback;
            return request;
        }
    }

}
