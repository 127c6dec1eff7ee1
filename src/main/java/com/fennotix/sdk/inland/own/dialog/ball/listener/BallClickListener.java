/*
 * Notified on a tap on the floating ball, after its spin is requested.
 */
package com.fennotix.sdk.inland.own.dialog.ball.listener;

public interface BallClickListener {

    void onBallClick();
}
