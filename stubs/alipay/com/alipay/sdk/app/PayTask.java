/*
 * Stand-in for the Alipay client library, a billing client. It has only the members the SDK
 * calls. Every payment answers "not paid" unless a test first calls setResultStatus.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay pay task: payV2 returns a result map (resultStatus, result, memo) at once.
 */
public class PayTask {

    /** "4000" is the client's "order payment failed" status. */
    private static final String UNPAID = "4000";

    private static String resultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the resultStatus the following payV2 calls return, e.g. "9000" (paid) or
     * "6001" (cancelled). Null restores the unpaid default.
     */
    public static void setResultStatus(String status) {
        resultStatus = status == null ? UNPAID : status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", UNPAID.equals(resultStatus) ? "order not paid" : "");
        return result;
    }
}
