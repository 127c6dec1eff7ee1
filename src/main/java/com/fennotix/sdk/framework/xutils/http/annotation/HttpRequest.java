package com.fennotix.sdk.framework.xutils.http.annotation;

import com.fennotix.sdk.framework.xutils.http.app.DefaultParamsBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a RequestParams subclass with its URL and the builder that adds common parameters and the sign.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpRequest {

    /**
     * Used as the URI unless the builder's buildUri returns something else.
     */
    String url();

    /**
     * A new instance is made for every request.
     */
    Class<? extends DefaultParamsBuilder> builder();
}
