/*
 * Brings the view in over 700 ms: its Y offset starts 250dp below, passes 30dp above, comes back
 * to 10dp below and rests at zero, while alpha rises from 0 to 1.
 */
package com.fennotix.sdk.framework.view.dialog.BounceEnter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.fennotix.sdk.framework.view.dialog.DialogAnim;

/**
 * Enter animation: rises from below, overshoots a little and settles while fading in.
 */
public class BounceBottomEnter extends DialogAnim {

    public BounceBottomEnter() {
        duration = 700;
    }

    @Override
    protected void build(AnimatorSet set, View view) {
        // Alpha has four keyframes, so it reaches 1 a third of the way in and holds there while
        // the bounce goes on.
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f, 1f, 1f),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                        dp(view, 250), -dp(view, 30), dp(view, 10), 0f));
    }
}
