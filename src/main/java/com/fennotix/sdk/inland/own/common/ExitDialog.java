/*
 * Shows a modal two-button prompt that asks the user to exit or stay, and reports the choice
 * through ExitCallback. showExitDialog is the only way to build it, and it adds a bounce-in, a
 * zoom-out and a dimmed backdrop. onCreateView inflates the layout and finds both buttons by
 * resource name. setUiBeforeShow then wires those buttons, so it needs onCreateView to have run
 * first.
 */
package com.fennotix.sdk.inland.own.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;
import com.fennotix.sdk.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.fennotix.sdk.framework.view.dialog.ZoomExit.ZoomOutExit;

public class ExitDialog extends BaseDialog<ExitDialog> {

    /**
     * May be null; each click handler checks it before calling.
     */
    private ExitCallback callback;

    private Button exitButton;
    private Button continueButton;

    private ExitDialog(Activity activity, ExitCallback callback) {
        super(activity, false);
        this.callback = callback;
    }

    public static void showExitDialog(Activity activity, ExitCallback callback) {
        new ExitDialog(activity, callback).showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit())
                .dimEnabled(true).show();
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext)
                .inflate(ResUtil.getLayoutID("tn_in_exit_dialog", mContext), null);
        exitButton = view.findViewById(ResUtil.getID("exit_btn", mContext));
        continueButton = view.findViewById(ResUtil.getID("continue_btn", mContext));

        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // Back presses and outside touches can't close it, so the dialog goes away only through
        // one of the two buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both handlers close the dialog first and only then notify the callback.
                dismiss();
                if (callback != null) {
                    callback.onContinue();
                }
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onExit();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface ExitCallback {

        void onContinue();

        void onExit();
    }
}
