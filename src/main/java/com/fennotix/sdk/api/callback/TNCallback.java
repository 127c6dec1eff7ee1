package com.fennotix.sdk.api.callback;

/**
 * Result of one SDK call. onFail codes: 10001 server message, 10002 network, 10004 bad server
 * data, 10005 wrong state or parameter, 10006 user cancel.
 */
public interface TNCallback {

    void onSuccess(String result);

    /**
     * code is one of the 1000x values listed on this interface.
     */
    void onFail(int code, String msg);
}
