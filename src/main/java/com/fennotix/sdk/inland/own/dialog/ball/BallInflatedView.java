/*
 * Floating ball drawn from the tn_inf_ball_view layout.
 */
package com.fennotix.sdk.inland.own.dialog.ball;

import android.app.Activity;
import android.view.MotionEvent;

import com.fennotix.sdk.framework.common.ResUtil;

public class BallInflatedView extends BallView {

    public BallInflatedView(Activity activity) {
        super(activity, null);
        inflate(activity, ResUtil.getLayoutID("tn_inf_ball_view", activity), this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handler returns false; returning true keeps this gesture's move and up events
        // coming here.
        super.onTouchEvent(event);
        return true;
    }
}
