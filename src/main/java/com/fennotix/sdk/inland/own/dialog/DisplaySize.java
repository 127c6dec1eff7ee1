package com.fennotix.sdk.inland.own.dialog;

import android.app.Activity;
import android.view.View;

/**
 * Pixel size of the area the float ball moves in: the activity's content view. Before that view is
 * laid out, the window's decor view size is used.
 */
public class DisplaySize {

    /**
     * Returns the content view width once it is above 0. Otherwise it returns the decor view
     * width, which can itself still be 0 before the first layout pass.
     */
    public static int getWidth(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content != null && content.getWidth() > 0) {
            return content.getWidth();
        }
        return activity.getWindow().getDecorView().getWidth();
    }

    /**
     * Same fallback rule as getWidth, applied to height.
     */
    public static int getHeight(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content != null && content.getHeight() > 0) {
            return content.getHeight();
        }
        return activity.getWindow().getDecorView().getHeight();
    }
}
