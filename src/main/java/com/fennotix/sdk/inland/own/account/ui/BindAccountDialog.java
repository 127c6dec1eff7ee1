/*
 * Shows a modal dialog with a rich-text message plus cancel and close buttons, each of which
 * dismisses it. The static showDialog factory is the only way to create one: it drops the call
 * when the context or message is null, turns on background dimming and shows the dialog.
 * onCreateView inflates the layout and binds each view by resource name. setUiBeforeShow relies on
 * those bound views to put the message into the tip view and attach the button listeners.
 */
package com.fennotix.sdk.inland.own.account.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;
import com.fennotix.sdk.framework.webview.SdkWebViewHolder;

public class BindAccountDialog extends BaseDialog<BindAccountDialog> {

    private TextView tipView;

    private Button cancelButton;

    private Button bindButton;

    private RelativeLayout contentLayout;

    private RelativeLayout bottomLayout;

    private ImageButton closeButton;

    private SdkWebViewHolder webViewHolder;

    private Handler handler = new Handler(Looper.getMainLooper());

    private SpannableStringBuilder message;

    /**
     * Private so instances come only through showDialog; the message is held until setUiBeforeShow
     * copies it into the tip view.
     */
    private BindAccountDialog(Context context, SpannableStringBuilder message) {
        super(context, false);
        this.message = message;
    }

    /**
     * Returns silently when either argument is null, so the caller gets neither a dialog nor an
     * error.
     */
    public static void showDialog(Context context, SpannableStringBuilder message) {
        if (message == null || context == null) {
            return;
        }
        new BindAccountDialog(context, message).dimEnabled(true).show();
    }

    @Override
    public View onCreateView() {
        // Layout and view IDs are resolved by name through ResUtil rather than R constants, so
        // these names must match those in the tn_ina_bind_dialog layout.
        View view = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("tn_ina_bind_dialog", mContext), null);
        contentLayout = view.findViewById(ResUtil.getID("content_rl", mContext));
        tipView = view.findViewById(ResUtil.getID("tip_tv", mContext));
        cancelButton = view.findViewById(ResUtil.getID("cancel_btn", mContext));
        bindButton = view.findViewById(ResUtil.getID("bind_btn", mContext));
        closeButton = view.findViewById(ResUtil.getID("close_btn", mContext));
        bottomLayout = view.findViewById(ResUtil.getID("bottom_rl", mContext));
        // Back closes the dialog but a touch outside does not, leaving back, cancel and close as
        // the ways out.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // Cancel button and bottom bar are forced visible each time before the dialog is shown.
        cancelButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        tipView.setText(message);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

}
