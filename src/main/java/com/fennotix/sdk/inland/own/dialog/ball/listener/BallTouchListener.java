/*
 * Press, drag and release events from the floating ball; taps report no release.
 */
package com.fennotix.sdk.inland.own.dialog.ball.listener;

import android.view.MotionEvent;

public interface BallTouchListener {

    void onTouchDown(MotionEvent event);

    void onTouchMove(MotionEvent event);

    void onTouchUp(MotionEvent event);
}
