/*
 * Shows a one-button notice with plain or styled text and can report the button press through
 * TipsCallback. Three static factories choose a constructor and a callback, and each adds a
 * bounce-in, a zoom-out and a dimmed backdrop. The dialog can't be cancelled by the back key or an
 * outside touch, so the confirm button is the only way out. That button dismisses the dialog and
 * then calls the callback if one was given.
 */
package com.fennotix.sdk.inland.own.common;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;
import com.fennotix.sdk.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.fennotix.sdk.framework.view.dialog.ZoomExit.ZoomOutExit;

public class TipsDialog extends BaseDialog<TipsDialog> {

    /**
     * Only one of spannedText and text is set, depending on which constructor ran; the other stays
     * null.
     */
    private SpannableStringBuilder spannedText;
    private String text;
    private TipsCallback callback;

    private Button confirmButton;
    private TextView tipsView;

    private TipsDialog(Activity activity, String text, TipsCallback callback) {
        super(activity, false);
        this.callback = callback;
        this.text = text;
    }

    private TipsDialog(Activity activity, SpannableStringBuilder spannedText, TipsCallback callback) {
        super(activity, false);
        this.callback = callback;
        this.spannedText = spannedText;
    }

    public static void showTipsWithCallback(Activity activity, String tips, TipsCallback callback) {
        new TipsDialog(activity, tips, callback).showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit())
                .dimEnabled(true).show();
    }

    /**
     * Passes no callback, so pressing confirm only dismisses the dialog.
     */
    public static void showTips(Activity activity, String tips) {
        new TipsDialog(activity, tips, null).showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit())
                .dimEnabled(true).show();
    }

    public static void showSpannedTips(Activity activity, SpannableStringBuilder spannableStringBuilder, TipsCallback callback) {
        new TipsDialog(activity, spannableStringBuilder, callback).showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit())
                .dimEnabled(true).show();
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext)
                .inflate(ResUtil.getLayoutID("tn_in_tips_dialog", mContext), null);
        confirmButton = view.findViewById(ResUtil.getID("confirm_btn", mContext));
        tipsView = view.findViewById(ResUtil.getID("tips_tv", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

        // TextUtils.isEmpty treats null and "" alike, so the spanned constructor, which leaves
        // text null, lands here. An empty plain tip also lands here; spannedText is then null and
        // the view shows no text.
        if (TextUtils.isEmpty(text)) {
            tipsView.setText(spannedText);
        } else {
            tipsView.setText(text);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface TipsCallback {

        void onConfirm();
    }
}
