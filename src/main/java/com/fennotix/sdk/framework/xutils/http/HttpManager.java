package com.fennotix.sdk.framework.xutils.http;

import com.fennotix.sdk.framework.xutils.common.Callback;

/**
 * Starts requests off the main thread; see HttpTask for how one runs.
 */
public final class HttpManager {

    /**
     * An HTTP POST with the parameters form-encoded in UTF-8.
     */
    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return start(params, "POST", callback);
    }

    /**
     * An HTTP GET with the parameters, if any, in the query string.
     */
    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return start(params, "GET", callback);
    }

    /**
     * Returns the task itself so cancel() reaches it. Callbacks arrive later on the main thread.
     */
    private <T> Callback.Cancelable start(RequestParams params, String method, Callback.CommonCallback<T> callback) {
        HttpTask<T> task = new HttpTask<T>(params, method, callback);
        task.start();
        return task;
    }
}
