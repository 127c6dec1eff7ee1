package com.fennotix.sdk.framework.view.common;

import android.content.Context;

/**
 * Tips dialog: the confirm dialog with one button ({@link TipsConfirmCallback}) or two
 * ({@link TipsCallback}). Shown through {@link TNViewUtils}.
 */
public class TNTipsDialog extends TNConfirmDialog {

    public interface TipsConfirmCallback {
        void onConfirm();
    }

    public interface TipsCallback {
        void onCancel();

        void onConfirm();
    }

    /**
     * One button; the dialog cannot be closed without confirming.
     */
    TNTipsDialog(Context context, String message, final TipsConfirmCallback callback) {
        // The cancel button is hidden here, so onCancel can never fire. The wrapper is never null,
        // even when callback is.
        super(context, message, false, new ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Cancel and confirm buttons.
     */
    TNTipsDialog(Context context, String message, final TipsCallback callback) {
        // Both buttons are shown and both are forwarded. A null callback makes both taps only
        // close the dialog.
        super(context, message, true, new ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
