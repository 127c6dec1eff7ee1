package com.fennotix.sdk.framework.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the SDK's dialogs: a title-less window with a transparent background whose content
 * comes from {@link #onCreateView()}. Optional enter/exit animations and dimming are set with the
 * chainable {@link #showAnim}, {@link #dismissAnim} and {@link #dimEnabled}; by default there is
 * no animation and no dim. The dialog's own Show/Dismiss/Cancel listeners are left to subclasses.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    /** The context the dialog was created with (the host Activity at every caller). */
    protected Context mContext;
    private View contentView;
    private DialogAnim showAnim;
    private DialogAnim dismissAnim;
    private boolean dimEnabled;
    /** True from dismiss() until the exit animation has ended and the window really went. */
    private boolean dismissing;
    private Animator exitAnimator;

    /**
     * The flag's meaning is not known from the callers; it is accepted and has no effect.
     */
    public BaseDialog(Context context, boolean flag) {
        this(context, flag, false);
    }

    /**
     * Both flags' meanings are not known from the callers; they are accepted and have no effect.
     */
    public BaseDialog(Context context, boolean flag, boolean flag2) {
        super(context);
        mContext = context;
        // Must be requested before any content is set. The constructor runs before onCreate sets
        // the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only the content view paints, so the animations move the whole visible dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Builds the content view; called once, when the dialog is first shown.
     */
    public abstract View onCreateView();

    /**
     * Prepares the UI; called on every show, after {@link #onCreateView()}.
     */
    public abstract void setUiBeforeShow();

    /**
     * Animation played on the content view each time the dialog shows.
     */
    @SuppressWarnings("unchecked")
    public T showAnim(DialogAnim anim) {
        showAnim = anim;
        return (T) this;
    }

    /**
     * Animation played before the dialog really goes on dismiss().
     */
    @SuppressWarnings("unchecked")
    public T dismissAnim(DialogAnim anim) {
        dismissAnim = anim;
        return (T) this;
    }

    /**
     * Dims what is behind the dialog; off unless enabled.
     */
    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean enabled) {
        dimEnabled = enabled;
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView stays null until the first show, which is why dismiss() checks it.
        contentView = onCreateView();
        setContentView(contentView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied on every start, so a dimEnabled change between shows takes effect on the next
        // show.
        if (dimEnabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // An exit animation leaves the view shrunk and transparent; a re-show starts clean.
        DialogAnim.reset(contentView);
        setUiBeforeShow();
    }

    /**
     * Shows the dialog and plays the show animation. A show() during the exit animation first
     * finishes that dismissal, so the dialog is shown afresh.
     */
    @Override
    public void show() {
        if (dismissing) {
            // end() runs the listener's onAnimationEnd at once, which clears dismissing and really
            // dismisses. super.show() below then shows a closed dialog afresh.
            exitAnimator.end();
        }
        // A show() on an already showing dialog does not replay the animation. isShowing() is
        // checked again because super.show() may not show.
        boolean wasShowing = isShowing();
        super.show();
        if (!wasShowing && isShowing() && showAnim != null) {
            showAnim.playOn(contentView, null);
        }
    }

    /**
     * With a dismiss animation, plays it first and dismisses when it ends; isShowing() stays true
     * meanwhile and further dismiss() calls are ignored.
     */
    @Override
    public void dismiss() {
        if (dismissing) {
            return;
        }
        // With no animation, before the first show (no view yet) or when not showing, the dialog
        // goes at once.
        if (dismissAnim == null || contentView == null || !isShowing()) {
            super.dismiss();
            return;
        }
        // Set before the animation starts, so a dismiss() during it is ignored.
        dismissing = true;
        exitAnimator = dismissAnim.playOn(contentView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                // Calls Dialog.dismiss() directly. this.dismiss() would find dismissing false and
                // start the exit animation again.
                BaseDialog.super.dismiss();
            }
        });
    }
}
