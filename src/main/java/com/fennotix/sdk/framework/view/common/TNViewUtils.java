package com.fennotix.sdk.framework.view.common;

import android.content.Context;
import android.widget.Toast;

import com.fennotix.sdk.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.fennotix.sdk.framework.view.dialog.ZoomExit.ZoomOutExit;

/**
 * Toasts and the SDK's message dialogs. The dialogs need an Activity context; they can be closed
 * only through their buttons.
 */
public final class TNViewUtils {

    private TNViewUtils() {
    }

    /**
     * Shows msg as a short toast; does nothing when context is null.
     */
    public static void sdkShowTips(Context context, String msg) {
        if (context == null) {
            return;
        }
        // This must run on a thread with a Looper, usually the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancel and confirm buttons. The boolean is unused (every caller passes true).
     */
    public static void showConfirmDialog(Context context, String msg, boolean unused, TNConfirmDialog.ConfirmCallback callback) {
        // The dialog always has two buttons, whatever the boolean says.
        show(new TNConfirmDialog(context, msg, true, callback));
    }

    /**
     * One confirm button; the callback fires only after the user taps it.
     */
    public static void showTipsConfirm(Context context, String msg, TNTipsDialog.TipsConfirmCallback callback) {
        show(new TNTipsDialog(context, msg, callback));
    }

    /**
     * Cancel and confirm buttons. The boolean is unused (every caller passes true).
     */
    public static void showTipsDialog(Context context, boolean unused, String msg, TNTipsDialog.TipsCallback callback) {
        // This is the two-button constructor because the callback type is TipsCallback.
        show(new TNTipsDialog(context, msg, callback));
    }

    /**
     * All dialogs share the same bounce-in and zoom-out animations and a dimmed background.
     */
    private static void show(TNConfirmDialog dialog) {
        dialog.showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();
    }
}
