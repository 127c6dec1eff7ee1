package com.fennotix.sdk.framework.xutils;

import com.fennotix.sdk.framework.xutils.http.HttpManager;

/**
 * Entry point of the HTTP layer; needs no initialisation.
 */
public final class x {

    /**
     * Created once when the class loads; every caller shares this one manager.
     */
    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }
}
