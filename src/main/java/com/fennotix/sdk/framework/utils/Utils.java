package com.fennotix.sdk.framework.utils;

import android.app.Application;

/**
 * Finds the running Application for the utilities whose callers pass no Context.
 */
public final class Utils {

    private Utils() {
    }

    public static Application getApp() {
        try {
            // A null result, when no Application exists yet, is returned as null; only a failed
            // reflective lookup throws.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
