package com.fennotix.sdk.inland.sdk.report;

import com.fennotix.sdk.inland.api.exception.ServerResponseException;

import java.util.HashSet;

import org.json.JSONException;

/**
 * 上传失败重试策略
 */
class RetryPolicy {

    /**
     * Exceptions matched by exact class only; subclasses of these are still retried.
     */
    private static HashSet<Class<?>> nonRetryable = new HashSet<Class<?>>();
    private static int maxRetries = 3;

    static {
        nonRetryable.add(ServerResponseException.class);
        nonRetryable.add(JSONException.class);
    }

    /**
     * set max retries
     */
    static void setMaxRetries(int max) {
        maxRetries = max;
    }


    /**
     * determine if should retry
     */
    static boolean shouldRetry(Throwable throwable, int retried) {
        // Retries while retried is below maxRetries, so with 3 the request can run up to four
        // times in total (first attempt plus three retries).
        if (retried >= maxRetries) {
            return false;
        }

        return !nonRetryable.contains(throwable.getClass());
    }
}
