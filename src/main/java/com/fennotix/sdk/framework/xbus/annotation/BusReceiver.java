package com.fennotix.sdk.framework.xbus.annotation;

import com.fennotix.sdk.framework.xbus.Bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-parameter method as receiving events of exactly its parameter's class.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BusReceiver {

    /**
     * By default the receiver runs on the posting thread before post returns.
     */
    Bus.EventMode mode() default Bus.EventMode.Sender;
}
