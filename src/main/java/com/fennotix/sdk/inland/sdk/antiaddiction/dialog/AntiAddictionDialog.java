/*
 * Shows an anti-addiction notice as a modal dialog with either plain or styled text. Each static
 * showTips builds a dialog, gives it a Tada entrance, a ZoomOutExit exit and a dimmed background,
 * and shows it. The views are looked up in onCreateView and then set up in setUiBeforeShow. The
 * closeable flag chooses between a dialog the user can dismiss through a close area and a blocking
 * one whose only action posts an ExitEvent on the bus.
 */
package com.fennotix.sdk.inland.sdk.antiaddiction.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.dialog.Attention.Tada;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;
import com.fennotix.sdk.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.inland.sdk.result.ExitEvent;

public class AntiAddictionDialog extends BaseDialog<AntiAddictionDialog> {

    private RelativeLayout closeLayout;
    private Button exitButton;
    private TextView tipsText;

    /**
     * Defaults to false, so both shorter showTips overloads give a blocking dialog that only
     * offers the exit button.
     */
    private boolean closeable = false;//控制是否显示关闭按钮
    private String message;
    /**
     * Shown only when message is empty; the rich-text constructor sets this and leaves message
     * null.
     */
    private SpannableStringBuilder richMessage;
    /**
     * Only the four-argument constructor sets this, so dialogs from the other factories send no
     * dismiss notification.
     */
    private DismissCallback dismissCallback;//dialog 关闭的回调

    private AntiAddictionDialog(Activity activity, SpannableStringBuilder message) {
        super(activity, false);
        this.richMessage = message;
    }

    private AntiAddictionDialog(Activity activity, String message) {
        super(activity, false);
        this.message = message;
    }

    private AntiAddictionDialog(Activity activity, String message,
                                boolean closeable, DismissCallback dismissCallback) {
        super(activity, false);
        this.closeable = closeable;
        this.message = message;
        this.dismissCallback = dismissCallback;
    }

    /**
     * 显示文字提示，可选择是否允许关闭，并在关闭时回调
     */
    public static void showTips(Activity activity, String message, boolean closeable, DismissCallback dismissCallback) {
        new AntiAddictionDialog(activity, message, closeable, dismissCallback)
                .showAnim(new Tada())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }

    /**
     * 显示文字提示
     */
    public static void showTips(Activity activity, String message) {
        new AntiAddictionDialog(activity, message)
                .showAnim(new Tada())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }

    /**
     * 用于富文本的提示
     */
    public static void showTips(Activity activity, SpannableStringBuilder message) {
        new AntiAddictionDialog(activity, message)
                .showAnim(new Tada())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }

    @Override
    public View onCreateView() {
        // Views are found by resource name through ResUtil; setUiBeforeShow uses all three fields
        // without null checks, so each name must exist in the layout.
        View view = LayoutInflater.from(mContext).inflate(
                ResUtil.getLayoutID("tn_in_anti_addiction_tips", mContext), null);
        tipsText = view.findViewById(ResUtil.getID("tips_tv", mContext));
        closeLayout = view.findViewById(ResUtil.getID("close_rl", mContext));
        exitButton = view.findViewById(ResUtil.getID("exit_btn", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // Closeable means back press and outside touch cancel the dialog, and the close area
        // replaces the exit button; otherwise the dialog cannot be cancelled and the exit button
        // is the only control left.
        if (closeable) {
            setCanceledOnTouchOutside(true);
            setCancelable(true);
            closeLayout.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.GONE);
        } else {
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            closeLayout.setVisibility(View.GONE);
            exitButton.setVisibility(View.VISIBLE);
        }

        // Plain text wins when it is non-empty; for the rich-text factory message is null, so the
        // styled builder is shown instead.
        if (TextUtils.isEmpty(message)) {
            tipsText.setText(richMessage);
        } else {
            tipsText.setText(message);
        }

        // Runs on every dismissal, whether it comes from the close area, a back press or an
        // outside touch.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                }
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AntiAddictionDialog.this.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the exit event but does not dismiss the dialog itself.
                Bus.getDefault().post(ExitEvent.ofDefault());
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface DismissCallback {
        void onDismissed();
    }
}
