/*
 * Shrinks the view to 30% scale about its pivot while fading it to transparent, over 300 ms, and
 * leaves it in that end state, which DialogAnim.reset clears.
 */
package com.fennotix.sdk.framework.view.dialog.ZoomExit;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.fennotix.sdk.framework.view.dialog.DialogAnim;

/**
 * Exit animation: shrinks towards the centre while fading out.
 */
public class ZoomOutExit extends DialogAnim {

    public ZoomOutExit() {
        duration = 300;
    }

    @Override
    protected void build(AnimatorSet set, View view) {
        // All three animators start together and take the set's duration.
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.3f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.3f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
    }
}
