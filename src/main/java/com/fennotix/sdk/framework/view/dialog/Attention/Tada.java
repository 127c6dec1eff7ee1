/*
 * Pulses and wobbles the view over 1000 ms: X and Y scale share one keyframe list that dips to
 * 0.9, holds 1.1 and returns to 1, while rotation swings between -3 and 3 degrees.
 */
package com.fennotix.sdk.framework.view.dialog.Attention;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.fennotix.sdk.framework.view.dialog.DialogAnim;

/**
 * Attention animation: shrinks a little, then grows while wobbling, and settles.
 */
public class Tada extends DialogAnim {

    public Tada() {
        duration = 1000;
    }

    @Override
    protected void build(AnimatorSet set, View view) {
        // Both scale animators use this one list, so the view keeps its proportions.
        float[] scale = {1f, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1f};
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, scale),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, scale),
                ObjectAnimator.ofFloat(view, View.ROTATION, 0f, -3f, -3f, 3f, -3f, 3f, -3f, 3f, -3f, 0f));
    }
}
