/*
 * Builds a two-button confirmation dialog whose layout and view IDs are looked up by resource name
 * through ResUtil. onCreateView inflates the layout, caches the buttons and wires the system
 * cancel path. setUiBeforeShow then attaches click handlers to those cached buttons, so
 * onCreateView must have run first. The cancel button and a back-press cancel both report
 * onCancel, and the hide button reports onHide.
 */
package com.fennotix.sdk.inland.own.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;

public class ConfirmDialog extends BaseDialog<ConfirmDialog> {
    
    private LinearLayout contentLayout;
    private Button cancelBtn, hideBtn;
    
    /**
     * Optional. Every callback checks it for null first, so with no listener the dialog just
     * closes.
     */
    private ConfirmDialogListener listener;
    
    public ConfirmDialog(Context context, ConfirmDialogListener listener) {
        super(context, true);
        this.listener = listener;
    }
    
    @Override
    public View onCreateView() {
        View rootView = LayoutInflater.from(mContext).inflate(
                ResUtil.getLayoutID("tn_inf_tips_dialog", mContext), null);
        contentLayout = rootView.findViewById(ResUtil.getID("content_ly", mContext));
        cancelBtn = rootView.findViewById(ResUtil.getID("cancel_btn", mContext));
        hideBtn = rootView.findViewById(ResUtil.getID("hide_btn", mContext));
        
        setCancelable(true);
        // Touches outside the dialog are ignored, but back press still cancels and reaches
        // onCancel through the listener below.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return rootView;
    }
    
    @Override
    public void setUiBeforeShow() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCancel();
                }
                // dismiss does not fire the OnCancelListener, so onCancel runs once here, not
                // twice.
                ConfirmDialog.this.dismiss();
            }
        });
        
        hideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onHide();
                }
                ConfirmDialog.this.dismiss();
            }
        });
    }
    
    
    public interface ConfirmDialogListener {
        /**
         * 取消
         */
        void onCancel();
        
        /**
         * 隐藏窗口
         */
        void onHide();
    }
    
}
