/*
 * Converts dp to px with the system density, rounding to the nearest integer: 10 dp at density
 * 2.75 gives 28.
 */
package com.fennotix.sdk.framework.utils;

import android.content.res.Resources;

/**
 * Unit conversion.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
