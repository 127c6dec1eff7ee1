package com.fennotix.sdk.framework.xutils.http.app;

import com.fennotix.sdk.framework.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * Turns a response body into the callback's result type. Whatever parse throws reaches
 * onError as it is.
 */
public interface ResponseParser {

    /**
     * Called once the response status is known, before the body is read.
     */
    void checkResponse(UriRequest request) throws Throwable;

    /**
     * result is the whole body as one String, so the body is fully read before this call.
     */
    Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable;
}
