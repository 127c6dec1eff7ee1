/*
 * Each public getter fixes one resource type ("layout", "id", "string", "drawable" or "style") and
 * shares a single getIdentifier lookup by name. For example, getID("album_lv", activity) finds the
 * list view id.
 */
package com.fennotix.sdk.framework.common;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the caller's package; 0 when the name is missing.
 */
public final class ResUtil {

    private ResUtil() {
    }

    /**
     * The lookup searches the package of the given context, so these resources must be packaged in
     * the app itself.
     */
    private static int get(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutID(String name, Context context) {
        return get(name, "layout", context);
    }

    public static int getID(String name, Context context) {
        return get(name, "id", context);
    }

    public static int getStringID(String name, Context context) {
        return get(name, "string", context);
    }

    public static int getDrawableID(String name, Context context) {
        return get(name, "drawable", context);
    }

    public static int getStyleID(String name, Context context) {
        return get(name, "style", context);
    }
}
