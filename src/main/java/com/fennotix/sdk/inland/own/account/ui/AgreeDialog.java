/*
 * Modal dialog that shows the agreement page, with its address taken from SdkPreferences, in an
 * embedded web view and reports the user's answer through AgreeListener. The page loads just
 * before the dialog shows, and the web view is destroyed whenever the dialog is dismissed. Each
 * button dismisses the dialog first and then calls the listener, so the listener always runs after
 * the dialog has closed.
 */
package com.fennotix.sdk.inland.own.account.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;
import com.fennotix.sdk.framework.webview.SdkWebViewHolder;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

/**
 * 协议确认窗口
 */
public class AgreeDialog extends BaseDialog<AgreeDialog> implements View.OnClickListener {

    private RelativeLayout agreeLayout;
    private RelativeLayout closeLayout;
    private Button refuseButton;
    private Button acceptButton;
    private SdkWebViewHolder webHolder;
    private AgreeListener listener;
    public AgreeDialog(Activity activity, AgreeListener listener) {
        super(activity, false);
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        View mainView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("tn_ina_agree_dialog", mContext), null);
        agreeLayout = mainView.findViewById(ResUtil.getID("agree_ll", mContext));
        closeLayout = mainView.findViewById(ResUtil.getID("close_rl", mContext));
        refuseButton = mainView.findViewById(ResUtil.getID("refuse_btn", mContext));
        acceptButton = mainView.findViewById(ResUtil.getID("accept_btn", mContext));
        // The web view fills agree_ll in both directions.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webHolder = new SdkWebViewHolder(mContext);
        agreeLayout.addView(webHolder.getHolderView(), params);
        return mainView;
    }

    @Override
    public void setUiBeforeShow() {
        // Neither the back key nor an outside touch closes the dialog, so only the three buttons
        // can end it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        closeLayout.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        webHolder.loadUrl(SdkPreferences.getAgreementUrl());
    }

    @Override
    public void onClick(View v) {
        // The close and refuse buttons both count as a decline; only the accept button calls
        // onAccept.
        if (v.getId() == closeLayout.getId()){
            dismiss();
            if (listener != null) {
                listener.onDecline();
            }
        }else if(v.getId() == refuseButton.getId()){
            dismiss();
            if (listener != null) {
                listener.onDecline();
            }
        }else if (v.getId() == acceptButton.getId()){
            dismiss();
            if (listener != null) {
                listener.onAccept();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This runs after the base dismiss, so the web view is torn down whichever path closed the
        // dialog.
        webHolder.destroy();
    }

    public interface AgreeListener {
        void onDecline();
        void onAccept();
    }
}
