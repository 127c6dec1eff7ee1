/*
 * Builds a message dialog from layout and view ids looked up by name, then fills it in just before
 * it is shown. setUiBeforeShow depends on onCreateView having stored the three views, so
 * onCreateView must run first.
 */
package com.fennotix.sdk.framework.view.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;

/**
 * Message dialog with a confirm button and, optionally, a cancel button (layout
 * tn_fw_confirm_dialog). It closes only through its buttons, so exactly one callback fires.
 * Shown through {@link TNViewUtils}.
 */
public class TNConfirmDialog extends BaseDialog<TNConfirmDialog> {

    /**
     * Per shown dialog, at most one of these runs, and only after the dialog has been dismissed.
     */
    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    private final String message;
    private final boolean withCancel;
    private final ConfirmCallback callback;
    private TextView tipsView;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * callback may be null.
     */
    TNConfirmDialog(Context context, String message, boolean withCancel, ConfirmCallback callback) {
        super(context, false);
        this.message = message;
        this.withCancel = withCancel;
        this.callback = callback;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("tn_fw_confirm_dialog", mContext), null);
        tipsView = view.findViewById(ResUtil.getID("tips_tv", mContext));
        confirmButton = view.findViewById(ResUtil.getID("confirm_btn", mContext));
        cancelButton = view.findViewById(ResUtil.getID("cancel_btn", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // Back presses and outside taps are ignored, so only a button click closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tipsView.setText(message);
        // Without withCancel the cancel button is GONE, so onCancel can never fire.
        cancelButton.setVisibility(withCancel ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the callback runs with this dialog already
                // closing.
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
