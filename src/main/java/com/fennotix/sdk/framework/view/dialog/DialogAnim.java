package com.fennotix.sdk.framework.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * A dialog enter or exit animation: property animators played together on the dialog's content
 * view.
 */
public abstract class DialogAnim {

    /**
     * In ms. Subclasses set their own in the constructor.
     */
    protected long duration = 500;

    /**
     * Adds this animation's animators to the set; the set's duration is applied afterwards.
     */
    protected abstract void build(AnimatorSet set, View view);

    /**
     * Resets the view's transform and plays the animation on it. listener may be null.
     */
    public Animator playOn(View view, Animator.AnimatorListener listener) {
        // Starts from the identity transform, so nothing left by an earlier animation carries into
        // this one.
        reset(view);
        AnimatorSet set = new AnimatorSet();
        build(set, view);
        // The set's duration replaces every child's, so each animation's keyframes spread evenly
        // over this one value.
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
        return set;
    }

    /**
     * Clears whatever an animation may have left on the view.
     */
    public static void reset(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
    }

    /**
     * dp to px with the view's display density.
     */
    protected static float dp(View view, float dp) {
        // For example, 10dp at density 2.0 is 20px.
        return dp * view.getResources().getDisplayMetrics().density;
    }
}
