package com.fennotix.sdk.framework.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Screen size and orientation, through the application context.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * The full screen width in px (including system bars), in the current orientation.
     */
    public static int getScreenWidth() {
        return realSize().x;
    }

    /**
     * The full screen height in px (including system bars), in the current orientation.
     */
    public static int getScreenHeight() {
        return realSize().y;
    }

    public static boolean isPortrait() {
        // Square or undefined orientation gives false.
        return Utils.getApp().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    @SuppressWarnings("deprecation")
    private static Point realSize() {
        // This is the whole display, not the app window, even in multi-window mode.
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // Sizes follow rotation: a 1080x2400 screen held in landscape gives width 2400 and height
        // 1080.
        wm.getDefaultDisplay().getRealSize(size);
        return size;
    }
}
