package com.fennotix.sdk;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.inland.own.common.TNWebActivity;
import com.fennotix.sdk.inland.own.dialog.ConfirmDialog;
import com.fennotix.sdk.inland.own.dialog.ball.BallView;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FloatBallTest extends GameTestCase {

    /** The float ball on the game's screen, or null. */
    private BallView ball() {
        // Searches the whole window, so a ball added anywhere under the decor view is found.
        return find((ViewGroup) activity.getWindow().getDecorView());
    }

    /**
     * Depth first: returns the first BallView met, or null when none is attached under the group.
     */
    private static BallView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof BallView) {
                return (BallView) child;
            }
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
                return find((ViewGroup) child);
            }
        }
        return null;
    }

    /**
     * Down time and event time are the same and meta state is 0. The event goes straight to the
     * view, not through the window's own touch routing.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags the ball away from its place, which shows the hide zone, and lets it go over the zone. */
    private void dragToHideZone() {
        BallView ball = ball();
        int[] at = new int[2];
        ball.getLocationOnScreen(at);
        touch(ball, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
        // The first move leaves the ball's place, which is what makes the hide zone show.
        touch(ball, MotionEvent.ACTION_MOVE, at[0] + 60, at[1] + 60);
        // Runs the posted layout so the zone's position can be read before the ball is moved onto
        // it.
        idle();
        View zone = activity.findViewById(ResUtil.getID("hide_content_rl", activity));
        zone.getLocationOnScreen(at);
        touch(ball, MotionEvent.ACTION_MOVE, at[0] + 20, at[1] + 20);
        touch(ball, MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20);
        idle();
    }

    /** Dropped on the hide zone, the ball asks first: cancel brings it back, hide switches it off. */
    @Test
    public void hideZoneCancelKeepsTheBallAndHideSwitchesItOff() {
        loginAsVisitor();
        sdk.sdkShowBallView(activity);
        // The ball is added after asynchronous work, so a single idle is not enough.
        waitUntil(() -> ball() != null);

        dragToHideZone();
        click(shown(ConfirmDialog.class), "cancel_btn");
        waitUntil(() -> ball() != null);

        dragToHideZone();
        click(shown(ConfirmDialog.class), "hide_btn");
        // A show from the game after hide must not bring the ball back.
        sdk.sdkShowBallView(activity);
        idle();
        assertNull(ball());
    }

    /** The ball needs both the login and the game's show; the game's hide removes it, also across a resume. */
    @Test
    public void ballShowsAfterLoginAndShowAndHideRemovesIt() {
        init();
        sdk.sdkShowBallView(activity);
        idle();
        // Before login, the game's show alone adds no ball.
        assertNull(ball());

        loginAsVisitor();
        waitUntil(() -> ball() != null);

        sdk.sdkHideBallView(activity);
        idle();
        assertNull(ball());
        // Pause and resume must not re-add a ball the game hid.
        controller.pause().resume();
        idle();
        assertNull(ball());
    }

    /** A tap on the ball opens the user centre page from the server's config with the client info. */
    @Test
    public void tapOpensTheUserCentre() throws Exception {
        // The token from the login answer must reach the page's parameters.
        String token = new JSONObject(loginAsVisitor().success).getString("token");
        sdk.sdkShowBallView(activity);
        waitUntil(() -> ball() != null);
        // A down and an up at the same point with no move count as a tap, not a drag.
        touch(ball(), MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball(), MotionEvent.ACTION_UP, 5, 5);
        idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TNWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/page/usercenter.html", page.getStringExtra("url"));
        assertEquals(token, new JSONObject(page.getStringExtra("urlParams")).getString("token"));
    }
}
