/*
 * Shows a welcome banner pinned to the top of the screen that slides down, pauses, slides back up
 * and dismisses itself, then tells an OnResultListener whether the account button was pressed. In
 * silent-login mode it shows the user name followed by a logging string, shows the account button
 * and pauses 800 ms. Otherwise it shows a greeting followed by the name, hides the button and
 * pauses 300 ms. The show listener starts slideIn. The end of slideIn schedules slideOut on a
 * main-thread handler, and the end of slideOut dismisses the dialog. Dismissal reports the
 * accountClicked flag.
 */
package com.fennotix.sdk.inland.own.account.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;

/**
 * 欢迎弹窗
 */

public class WelcomeDialog extends BaseDialog<WelcomeDialog> {

    /**
     * Chooses both the layout variant and the pause length between the two slides.
     */
    private boolean silentLogin = false;

    /**
     * Set only by the account button and read in the dismiss listener, so a dismissal that ends
     * the animation reports false.
     */
    private boolean accountClicked = false;

    private OnResultListener listener;

    private View rootView;

    private TextView silentLoginNameText;

    private TextView loginNameText;

    private LinearLayout loginLayout;

    private RelativeLayout silentLoginLayout;

    private Button accountButton;

    /**
     * Bound to the main looper so the delayed slideOut runs on the UI thread, where view
     * animations must start.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private String userName;

    public WelcomeDialog(Context context, boolean silentLogin, String userName, OnResultListener listener) {
        super(context, true);
        this.silentLogin = silentLogin;
        this.userName = userName;
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        rootView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("tn_ina_welcome_dialog", mContext), null);
        silentLoginLayout = rootView.findViewById(ResUtil.getID("silent_login_ll", mContext));
        silentLoginNameText = rootView.findViewById(ResUtil.getID("silent_login_name_tv", mContext));
        loginLayout = rootView.findViewById(ResUtil.getID("login_ll", mContext));
        loginNameText = rootView.findViewById(ResUtil.getID("login_name_tv", mContext));
        accountButton = rootView.findViewById(ResUtil.getID("account_btn", mContext));
        // Top gravity matches the vertical slide, which starts just above the window's own
        // position.
        getWindow().setGravity(Gravity.TOP);
        getWindow().setWindowAnimations(ResUtil.getStyleID("tn_in_dialog_no_animation", mContext));
        // Neither back nor an outside touch can close it, so it ends only through slideOut or the
        // account button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Starting the slide here rather than in setUiBeforeShow matters because
        // rootView.getBottom(), the slide distance, stays 0 until the view has been laid out.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                slideIn();
            }
        });
        // Runs on every dismissal, whether it comes from the account button or the end of
        // slideOut, and passes the flag as it stands at that moment.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onResult(accountClicked);
                }
            }
        });
        return rootView;
    }

    @Override
    public void setUiBeforeShow() {
        if (silentLogin) {
            accountButton.setVisibility(View.VISIBLE);
            silentLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            // For userName "Ann", the silent text is "Ann" plus the logging string, while the
            // other branch puts the hello string before "Ann". A null userName is shown as the
            // text null.
            silentLoginNameText.setText(userName + mContext.getString(ResUtil.getStringID("tn_in_logging", mContext)));
        } else {
            accountButton.setVisibility(View.GONE);
            silentLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            loginNameText.setText(mContext.getString(ResUtil.getStringID("tn_in_hello", mContext)) + userName);

        }
        // Attached in both modes, though the button is only visible when silentLogin is true.
        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountClicked = true;
                dismiss();
            }
        });
    }

    /**
     * 从上滑入动画
     */
    private void slideIn() {
        // Moves the view from minus its bottom edge to 0 on the Y axis, so a view with bottom 200
        // px starts at -200 px, fully hidden, and slides down over 600 ms. Fill-after keeps it at
        // the final position.
        Animation animation = new TranslateAnimation(0, 0, -rootView.getBottom(), 0);
        animation.setDuration(600);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Total time on screen is 600 + 800 + 300 = 1700 ms when silent and 600 + 300 +
                // 300 = 1200 ms otherwise.
                if (silentLogin) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            slideOut();
                        }
                    }, 800);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            slideOut();
                        }
                    }, 300);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        rootView.startAnimation(animation);
    }

    /**
     * 向上滑出
     */
    private void slideOut() {
        // The reverse slide, from 0 up to minus the bottom edge over 300 ms. Fill-after keeps the
        // view off-screen until dismiss, so it does not jump back into place.
        Animation animation = new TranslateAnimation(0, 0, 0, -rootView.getBottom());
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        rootView.startAnimation(animation);
    }

    /**
     * Receives true only when dismissal was triggered by the account button, false when the banner
     * ran its full animation.
     */
    public interface OnResultListener {
        void onResult(boolean accountClicked);
    }

}
