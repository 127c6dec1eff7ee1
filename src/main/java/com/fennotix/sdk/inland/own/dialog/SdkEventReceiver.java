/*
 * Shows a draggable floating ball over a host activity, inside a nearly transparent full-screen
 * layer added on top of the activity's content view. Bus events and the host's lifecycle show the
 * ball, hide it or place it again. showBall always tears down first through hideBall, then
 * rebuilds the layer, the ball and a bottom hide zone through setUp, but only when login and two
 * switch preferences allow it. hideBall saves the ball's position to SdkPreferences, and
 * layoutBall reads it back to pick gravity and margins. Dragging reveals the hide zone; releasing
 * inside it removes the ball and opens a confirm dialog whose listener either restores the ball or
 * turns the game switch off.
 */
package com.fennotix.sdk.inland.own.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.utils.ScreenUtils;
import com.fennotix.sdk.framework.utils.SizeUtils;
import com.fennotix.sdk.framework.view.dialog.Attention.ShakeVertical;
import com.fennotix.sdk.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.inland.own.activity.HideEvent;
import com.fennotix.sdk.inland.own.activity.ResumeEvent;
import com.fennotix.sdk.inland.own.activity.ConfigChangedEvent;
import com.fennotix.sdk.inland.own.dialog.ball.BallInflatedView;
import com.fennotix.sdk.inland.own.dialog.ball.BallView;
import com.fennotix.sdk.inland.own.dialog.ball.listener.BallClickListener;
import com.fennotix.sdk.inland.own.dialog.ball.listener.BallTouchListener;
import com.fennotix.sdk.inland.own.RequestInfoBuilder;
import com.fennotix.sdk.inland.own.common.TNWebActivity;
import com.fennotix.sdk.inland.sdk.SdkCore;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

public class SdkEventReceiver implements BallClickListener, BallTouchListener {
    /**
     * Replaced on every setUp; addOverlayLayer first removes the previous layer if it is still
     * attached.
     */
    private FrameLayout rootLayout;

    private BallInflatedView ballView;

    private FrameLayout.LayoutParams ballParams;
    //隐藏及关闭显示
    private FrameLayout.LayoutParams hideParams;
    private View hideView;
    private RelativeLayout hideContent;
    private ImageView hideImage;
    private TextView hideText;
    /**
     * Raw screen coordinates of the last touch-down; updateHideState measures drag distance from
     * them, so onTouchDown must run before any move.
     */
    private float downX;
    private float downY;
    /**
     * Sizes in dp, turned into pixels with dp2px both to size the hide zone and to hit-test it in
     * isInHideArea, so both uses change together.
     */
    private final int hideWidth = 130;
    private final int hideHeight = 80;
    private final int hideBottomMargin = 45;
    private Activity activity;
    private ConfirmDialog dialog;
    /**
     * Seeded from the activity's configuration so the first ConfigChangedEvent only resets the
     * saved position if the orientation really differs.
     */
    private int lastOrientation = -1;

    /**
     * Builds no views; nothing appears until showBall runs from a ResumeEvent or a show
     * FloatBallEvent.
     */
    public SdkEventReceiver(Activity activity) {
        lastOrientation = activity.getResources().getConfiguration().orientation;
        this.activity = activity;
    }

    /**
     * Order matters: the layer must exist before anything is added to it. This only creates the
     * ball and hide zone; showBall attaches the ball and updateHideState attaches the hide zone on
     * the first drag.
     */
    private void setUp() {
        rootLayout = addOverlayLayer();
        layoutBall();
        initHideView();
    }

    /**
     * 计算悬浮窗位置
     */
    private void layoutBall() {
        // 设置球在布局中的位置
        ballView = new BallInflatedView(activity);
        ballParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // -1 for both means no saved spot; onOrientationEvent writes that pair after a rotation.
        int ballX = SdkPreferences.getFwLastX();
        int ballY = SdkPreferences.getFwLastY();
        // The edge thresholds leave 50 dp for the ball. For example, a 1080 px wide screen at 3x
        // density gives maxWidth 1080 - 150 = 930.
        int maxWidth = DisplaySize.getWidth(activity) - SizeUtils.dp2px(50);
        int maxHeight = DisplaySize.getHeight(activity) - SizeUtils.dp2px(50);
        // 吸附状态：1 左，2 上，3 右，4 下
        if (ScreenUtils.isPortrait()) {//竖屏
            // Portrait checks the left edge, then the right, then the top. Example: x=0, y=300
            // with maxHeight 1800 gives LEFT with topMargin 300. x=500, y=300 matches no edge and
            // falls to the last branch, left and vertically centred, so the saved y is dropped.
            if (ballX == -1 && ballY == -1) {
                //x,y 均未设置时
                ballParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                ballView.setCurrentStatus(BallView.EDGE_LEFT);
            } else if (ballX <= 0) {
                //x位置在左边时
                ballParams.gravity = Gravity.LEFT;
                // A y above the top or past maxHeight cannot be used as a margin, so the ball is
                // centred vertically on that edge instead.
                if (ballY < 0 || ballY > maxHeight) {
                    ballParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                } else {
                    ballParams.topMargin = ballY;
                }
                ballView.setCurrentStatus(BallView.EDGE_LEFT);

            } else if (ballX >= maxWidth) {
                //x位置在右边时
                ballParams.gravity = Gravity.RIGHT;
                if (ballY < 0 || ballY > maxHeight) {
                    ballParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                } else {
                    ballParams.topMargin = ballY;
                }
                ballView.setCurrentStatus(BallView.EDGE_RIGHT);

            } else if (ballY <= 0) {
                //y位置在上边时
                ballParams.gravity = Gravity.TOP;
                ballParams.leftMargin = ballX;
                ballView.setCurrentStatus(BallView.EDGE_TOP);

            } else {
                ballParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                ballView.setCurrentStatus(BallView.EDGE_LEFT);
            }
        } else {
            // Landscape checks the top and bottom edges before the left one. A saved x past
            // maxWidth with y strictly between 0 and maxHeight reaches the final branch and is
            // placed top, horizontally centred.
            if (ballX == -1 && ballY == -1) {
                //x,y 均未设置时
                ballParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                ballView.setCurrentStatus(BallView.EDGE_LEFT);
            } else if (ballY <= 0) {
                //y位置在上边时
                ballParams.gravity = Gravity.TOP;
                if (ballX < 0 || ballX > maxWidth) {
                    ballParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                } else {
                    ballParams.leftMargin = ballX;
                }
                ballView.setCurrentStatus(BallView.EDGE_TOP);
            } else if (ballY >= maxHeight) {
                //y位置在底边时
                ballParams.gravity = Gravity.BOTTOM;
                if (ballX < 0 || ballX > maxWidth) {
                    ballParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                } else {
                    ballParams.leftMargin = ballX;
                }
                ballView.setCurrentStatus(BallView.EDGE_BOTTOM);

            } else if (ballX <= 0) {
                //x位置在左边时
                ballParams.gravity = Gravity.LEFT;
                ballParams.topMargin = ballY;
                ballView.setCurrentStatus(BallView.EDGE_LEFT);

            } else {
                ballParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                ballView.setCurrentStatus(BallView.EDGE_TOP);
            }
        }

        // 球的触摸监听
        ballView.setBallTouchListener(this);
        // 球的点击监听
        ballView.setBallClickListener(this);
        ballView.setLayoutParams(ballParams);
    }
    /**
     * The hide zone is inflated without a parent, so its layout params are set here: full width
     * and pinned to the bottom of the overlay layer.
     */
    private void initHideView() {
        hideParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        hideParams.gravity = Gravity.BOTTOM;//放置在屏幕底部
        hideParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        hideView = LayoutInflater.from(activity).inflate(ResUtil.getLayoutID("tn_inf_hide_view", activity), null);
        hideContent = hideView.findViewById(ResUtil.getID("hide_content_rl", activity));
        hideImage = hideView.findViewById(ResUtil.getID("hide_img", activity));
        hideText = hideView.findViewById(ResUtil.getID("hide_tv", activity));
        hideView.setLayoutParams(hideParams);
    }
    /**
     * Returns the new full-size layer, or null when there is no activity or any step throws. The
     * layer is stacked above the views already in the content view.
     */
    private FrameLayout addOverlayLayer() {
        if (activity == null) {
            return null;
        }
        try {
            // In case there's already rootLayout in our activity, remove it and reinsert it
            FrameLayout contentLayout = activity.getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            try {
                if (rootLayout != null && ViewCompat.isAttachedToWindow(rootLayout)) {
                    contentLayout.removeView(rootLayout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            rootLayout = null;
            rootLayout = new FrameLayout(activity);
            // The alpha byte is 01, so the layer is almost fully transparent.
            rootLayout.setBackgroundColor(Color.parseColor("#01FFFFFF"));

            contentLayout.addView(rootLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return rootLayout;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 显示/隐藏悬浮球
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onStateEvent(FloatBallEvent state) {
        // Event types other than show and hide are ignored.
        switch (state.getType()) {
            case FloatBallEvent.TYPE_SHOW:
                //显示
                showBall();
                break;
            case FloatBallEvent.TYPE_HIDE:
                //隐藏
                hideBall();
                break;
            default:
                break;
        }
    }

    /**
     * 显示悬浮球
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onShowEvent(ResumeEvent state) {
        showBall();
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onHideEvent(HideEvent state) {
        hideBall();
    }

    /**
     * 切换屏幕方向
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onOrientationEvent(ConfigChangedEvent state) {
        // Captured before hideBall, because hideBall nulls ballView and would make the check
        // always false.
        boolean needShow = ballView!=null&& rootLayout!=null&&ViewCompat.isAttachedToWindow(ballView);
        hideBall();
        int orientation = state.getNewConfig().orientation;
        // On a real orientation change, also while the ball is hidden, the saved position is reset
        // to -1,-1, so layoutBall falls back to left, vertically centred. A config change without
        // a rotation keeps the saved spot.
        if (orientation != lastOrientation){
            lastOrientation = orientation;
            SdkPreferences.setFwLastX(-1);
            SdkPreferences.setFwLastY(-1);
        }
        // Only a ball that was on screen before the change is rebuilt, and it is laid out again
        // for the new configuration.
        if (needShow){
            showBall();
        }
    }

    private void showBall() {
        // Tearing down first keeps repeated show calls from stacking balls, and it saves the
        // current position that layoutBall reads right after.
        hideBall();
        if (SdkCore.isLoggedIn() && SdkPreferences.getGameSwitchStatus() && SdkPreferences.getSwitchStatus() && activity != null) {
            setUp();
            // The ball is attached only after setUp has built a fresh layer and ball, and its hide
            // timer starts once it is in the layer.
            rootLayout.addView(ballView);
            ballView.startHideTimer();
        }
    }

    private void hideBall() {
        // The position is saved only while the ball is attached. getX and getY are relative to the
        // overlay layer, which is the same frame layoutBall positions the ball in.
        if (ballView != null && ViewCompat.isAttachedToWindow(ballView) && rootLayout != null) {
            SdkPreferences.setFwLastX((int) ballView.getX());
            SdkPreferences.setFwLastY((int) ballView.getY());
            rootLayout.removeView(ballView);
        }
        if (ballView != null) {
            ballView.release();
        }
        ballView = null;
        ballParams = null;

        // After this, hideView is null, so updateHideState returns early until the next setUp. The
        // overlay layer itself stays in the content view.
        if (hideView != null && ViewCompat.isAttachedToWindow(hideView) && rootLayout != null) {
            rootLayout.removeView(hideView);
        }
        hideView = null;
        ballParams = null;
    }

    /**
     * Final teardown. Unlike hideBall it does not save the position, and it dismisses the dialog.
     * It also drops the activity, so any later showBall does nothing.
     */
    public void release() {
        if (ballView != null && ViewCompat.isAttachedToWindow(ballView) && rootLayout != null) {
            rootLayout.removeView(ballView);
        }

        if (ballView != null) {
            ballView.release();
        }
        ballView = null;
        ballParams = null;

        if (hideView != null && ViewCompat.isAttachedToWindow(hideView) && rootLayout != null) {
            rootLayout.removeView(hideView);
        }
        hideParams = null;
        hideView = null;

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        rootLayout = null;
        activity = null;
    }

    /**
     * Opens the web activity with the URL from preferences and request parameters.
     * REORDER_TO_FRONT brings an existing instance of that activity forward instead of stacking
     * another one. Any exception is printed, not thrown.
     */
    @Override
    public void onBallClick() {
        try {
            Intent intent = new Intent();
            intent.putExtra(TNWebActivity.EXTRA_URL, SdkPreferences.getWindowUrl());
            intent.putExtra(TNWebActivity.EXTRA_PARAMS, RequestInfoBuilder.build());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setClass(activity, TNWebActivity.class);
            activity.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        downX = event.getRawX();
        downY = event.getRawY();
    }

    @Override
    public void onTouchMove(MotionEvent event) {
        updateHideState(event.getRawX(), event.getRawY());
    }

    @Override
    public void onTouchUp(MotionEvent event) {
        onDragRelease(event.getRawX(), event.getRawY());
    }

    /**
     * Leaves quietly if the hide zone, activity or layer has been torn down.
     */
    private void updateHideState(float x, float y) {
        if (null == hideParams || null == hideView) {
            return;
        }
        if (null == activity) {
            return;
        }
        if (null == rootLayout) {
            return;
        }
        // A move counts as a drag once either axis passes 15 raw pixels. Example: down at (100,
        // 500), move to (110, 520): dy = 20 > 15, so it is a drag.
        boolean dragStart = Math.abs(downX - x) > 15 ||
                Math.abs(downY - y) > 15;
        if (dragStart) {
            // The first drag move only attaches the zone. Later moves switch its icon and text
            // colour depending on whether the pointer is over it.
            if (ViewCompat.isAttachedToWindow(hideView)) {
                if (isInHideArea(x,y)) {
                    hideImage.setImageResource(ResUtil.getDrawableID("tn_inf_hide_closing", activity));
                    hideText.setTextColor(Color.parseColor("#EC6B62"));
                } else {
                    hideImage.setImageResource(ResUtil.getDrawableID("tn_inf_hide_close", activity));
                    hideText.setTextColor(Color.WHITE);
                }
            } else {
                // The cast requires the inflated layout to place hide_content_rl inside a
                // RelativeLayout; the size and margin are set before adding so the zone matches
                // isInHideArea.
                RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) hideContent.getLayoutParams();
                contentParams.width = SizeUtils.dp2px(hideWidth);
                contentParams.height = SizeUtils.dp2px(hideHeight);
                contentParams.setMargins(0, 0, 0, SizeUtils.dp2px(hideBottomMargin));
                rootLayout.addView(hideView);
            }

        }
    }

    private void onDragRelease(float upX, float upY) {
        // Releasing inside the hide zone removes the ball and asks for confirmation. Cancel shows
        // it again; hide turns the ball off in preferences.
        if (isInHideArea(upX,upY)) {
            //取消隐藏
            if (dialog == null) {
                // Created once and reused for later drops.
                dialog = new ConfirmDialog(activity, confirmDialogListener)
                        .showAnim(new ShakeVertical()) //加载是否显示的入场退场动画
                        .dismissAnim(new ZoomOutExit())
                        .dimEnabled(true);
            }
            // Dismissing before show restarts the dialog and its entry animation if it is still
            // up.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.show();
            // Runs after the dialog opens; it removes the ball, saves its position and also
            // removes and nulls the hide zone.
            hideBall();
        }
        // Also covers releases outside the zone, so the zone never stays on screen after a drag.
        if (hideView != null && ViewCompat.isAttachedToWindow(hideView)) {
            rootLayout.removeView(hideView);
        }
    }

    /**
     * Compares the raw touch point with the hide content's on-screen rectangle, since both are in
     * screen coordinates. Example at 3x density: content at (345, 1700) with 390 by 240 px; a
     * touch at (600, 1800) is inside. Edges are exclusive.
     */
    private boolean isInHideArea(float x, float y) {
        boolean isIn = false;
        int width = SizeUtils.dp2px(hideWidth);
        int height = SizeUtils.dp2px(hideHeight);
        int margin = SizeUtils.dp2px(hideBottomMargin);
        int left = 0;
        int top = 0;

        int[] location = new int[2];
        hideContent.getLocationOnScreen(location);
        left = location[0];
        top = location[1];
        // Any result with a zero left or top counts as outside the zone.
        if (left != 0 && top != 0) {
            if ((x > left && x < (left + width)) &&
                    (y > top && y < (top + height))) {
                isIn = true;
            }
        }
        return isIn;
    }

    /**
     * onHide turns the game switch off, so showBall shows nothing from then on. onCancel rebuilds
     * the ball at the position hideBall saved when the ball was dropped.
     */
    private ConfirmDialog.ConfirmDialogListener confirmDialogListener = new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onHide() {
            SdkPreferences.setGameSwitchStatus(false);
        }

        @Override
        public void onCancel() {
            showBall();
        }
    };
}
