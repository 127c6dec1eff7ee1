/*
 * Shakes the view vertically for 800 ms: its Y offset swings between -10dp and +10dp six times and
 * then returns to zero, all in one animator of the set.
 */
package com.fennotix.sdk.framework.view.dialog.Attention;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.fennotix.sdk.framework.view.dialog.DialogAnim;

/**
 * Attention animation: shakes the view up and down a few times.
 */
public class ShakeVertical extends DialogAnim {

    public ShakeVertical() {
        duration = 800;
    }

    @Override
    protected void build(AnimatorSet set, View view) {
        // At density 3, d is 30 px.
        float d = dp(view, 10);
        set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                0f, -d, d, -d, d, -d, d, 0f));
    }
}
