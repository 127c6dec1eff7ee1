/*
 * Each call builds a new TNLog; loggers are neither cached nor shared.
 */
package com.fennotix.sdk.framework.log;

/**
 * Creates the SDK's loggers.
 */
public final class LogFactory {

    private LogFactory() {
    }

    public static TNLog getLog(String tag, boolean enabled) {
        return new TNLog(tag, enabled);
    }
}
