package com.fennotix.sdk.framework.xutils.http.app;

import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;

/**
 * Builds an annotated request. Called in this order: buildUri, buildParams, then (after the
 * request's own fields are added) buildSign.
 */
public class DefaultParamsBuilder {

    /**
     * By default the annotation's URL as it stands.
     */
    public String buildUri(RequestParams params, HttpRequest httpRequest) throws Throwable {
        return httpRequest.url();
    }

    /**
     * By default adds nothing, so only the request's own fields are sent.
     */
    public void buildParams(RequestParams params) throws Throwable {
    }

    /**
     * @param signParams always null
     */
    public void buildSign(RequestParams params, String[] signParams) throws Throwable {
    }
}
