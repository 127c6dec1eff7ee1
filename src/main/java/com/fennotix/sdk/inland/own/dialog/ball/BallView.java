/*
 * Floating ball that the user drags around the screen and that settles against an edge. A press
 * cancels any snap in progress, brings a tucked ball back out and stops the idle timer. While
 * dragging, the ball follows the finger inside the screen; on release the gesture counts either as
 * a tap or as a drag that snaps to an edge. BallMover animates the snap and then asks BallRotator
 * for one spin, after which the ball slides half off-screen toward the edge in currentStatus. Both
 * helpers share the rotating flag, which stays set until the next press restores the ball.
 */
package com.fennotix.sdk.inland.own.dialog.ball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.fennotix.sdk.framework.utils.ScreenUtils;
import com.fennotix.sdk.framework.utils.SizeUtils;
import com.fennotix.sdk.inland.own.dialog.DisplaySize;
import com.fennotix.sdk.inland.own.dialog.ball.listener.BallClickListener;
import com.fennotix.sdk.inland.own.dialog.ball.listener.BallTouchListener;

/**
 * 悬浮球。
 */
public class BallView extends FrameLayout {

    /**
     * Edge codes kept in currentStatus; snapToEdge sets them, and hideToEdge and showFromEdge read
     * them to choose a direction.
     */
    public static final int EDGE_NONE = 0;
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_TOP = 2;
    public static final int EDGE_RIGHT = 3;
    public static final int EDGE_BOTTOM = 4;

    public static final int STATE_IDLE = EDGE_NONE;

    private Activity activity;
    private BallMover mover;
    private BallRotator rotator;
    /**
     * Set when a spin starts and cleared only by showFromEdge, so after a spin it also marks a
     * ball tucked half off-screen.
     */
    private boolean rotating = false;
    private int currentStatus = STATE_IDLE;

    private int screenWidth;
    private int screenHeight;
    private BallClickListener clickListener;
    private BallTouchListener touchListener;
    private float lastRawX;
    private float lastRawY;
    private float downRawX;
    private float downRawY;
    private float startRawX;
    private float startRawY;
    private float startX;
    private float startY;

    /**
     * Two-second countdown begun by startHideTimer and cancelled on each press; when it runs out
     * the ball spins and then tucks away. The one-second ticks do nothing.
     */
    private CountDownTimer hideTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (rotator != null){
                rotator.start();
            }
        }
    };

    public BallView(Activity activity) {
        this(activity, null);
    }

    public BallView(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    public BallView(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        this.activity = activity;
        init();
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setBallClickListener(BallClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setBallTouchListener(BallTouchListener listener) {
        touchListener = listener;
    }

    private void init() {
        mover = new BallMover();
        rotator = new BallRotator();
        setClickable(true);
        updateScreenSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }

        switch (event.getAction()) {
            //记录相对屏幕的原始坐标点和悬浮球原始坐标点
            case MotionEvent.ACTION_DOWN:
                saveTouchOrigin(event);
                // Screen size is read again on every press so the drag clamp and the edge snap use
                // the current dimensions.
                updateScreenSize();
                // Stops an unfinished snap so the ball stays under the finger instead of being
                // pulled toward the old target.
                mover.cancelMove();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                lastRawX = downRawX;
                lastRawY = downRawY;
                showFromEdge();
                hideTimer.cancel();
                if (touchListener != null) {
                    touchListener.onTouchDown(event);
                }
                break;
            //移动悬浮球
            case MotionEvent.ACTION_MOVE:

                lastRawX = event.getRawX();
                lastRawY = event.getRawY();

                dragBall(event);
                if (touchListener != null) {
                    touchListener.onTouchMove(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a drag reaches the touch listener's onTouchUp; a tap skips that call.
                if (isTapGesture()) {
                    onBallClicked();
                } else {
                    snapToEdge();
                    if (touchListener != null) {
                        touchListener.onTouchUp(event);
                    }
                }
                break;
            default:
                break;
        }

        return false;
    }

    private void onBallClicked() {
        if (!rotating) {
            rotator.start();
            if (clickListener != null) {
                clickListener.onBallClick();
            }

        }
    }

    private boolean isTapGesture() {
        // Example: with a slop of 8 px, a press at (100, 200) whose last move was (105, 203) is
        // off by 5 and 3 px and counts as a tap. Without any move, the last values are still the
        // press point.
        int minEffectiveMove = ViewConfiguration.get(activity).getScaledTouchSlop(); //最小有效移动
        return Math.abs(downRawX - lastRawX) <= minEffectiveMove && Math.abs(downRawY - lastRawY) <= minEffectiveMove;
    }

    private void dragBall(MotionEvent event) {
        // The new position is the ball's position at the press plus the finger's travel since
        // then, clamped so the whole ball stays on screen. Example: startX 50 and startRawX 60
        // with the finger at raw 30 give 20; with the finger at 0 they give -10, clamped to 0.
        float translationX = startX + event.getRawX() - startRawX;
        translationX = translationX > 0 ? translationX : 0;
        translationX = translationX > screenWidth - getWidth() ? screenWidth - getWidth() : translationX;
        setX(translationX);

        float translationY = startY + event.getRawY() - startRawY;
        translationY = translationY > 0 ? translationY : 0;

        translationY = translationY > screenHeight - getHeight() - SizeUtils.dp2px(0)
                ? screenHeight - getHeight() - SizeUtils.dp2px(0)
                : translationY;
        setY(translationY);
    }

    /*
     记录点击时悬浮球坐标 和 原始坐标
   */
    private void saveTouchOrigin(MotionEvent event) {
        startX = getX();
        startY = getY();
        startRawX = event.getRawX();
        startRawY = event.getRawY();
    }

    private void updateScreenSize() {
        screenWidth = DisplaySize.getWidth(activity);
        screenHeight = DisplaySize.getHeight(activity);
    }

    private void snapToEdge() {
        float curX = getX();
        float curY = getY();
        // Gaps from the ball's far side to the right and bottom edges, compared with curX and curY
        // to choose a side.
        float right = screenWidth - curX - getWidth();
        float bottom = screenHeight - curY - getHeight();
        SizeUtils.dp2px(50);
        int endWidth = screenWidth - getWidth();
        int endHeight = screenHeight - getHeight();

        // Portrait snaps to the left, right or top edge; landscape snaps to the left, top or
        // bottom edge. Example in portrait, width 1080, 100 px ball at x 700, y 900: x < y and the
        // right gap is 280. Since 700 is not below 280, the ball moves to x 980 and the status
        // becomes EDGE_RIGHT.
        if (ScreenUtils.isPortrait()) {
            if (curX < curY) {              //按x最小值移动
                if ( curX < right) {
                    mover.moveTo(0, curY);
                    currentStatus = EDGE_LEFT;
                } else {
                    mover.moveTo(endWidth, curY);
                    currentStatus = EDGE_RIGHT;
                }
            } else {                        //按y最小值移动
                if (curY < right) {
                    mover.moveTo(curX, 0);
                    currentStatus = EDGE_TOP;
                } else {
                    mover.moveTo(endWidth, curY);
                    currentStatus = EDGE_RIGHT;
                }
            }
        } else {
            if (curX < curY) {      //按x最小值移动
                if ( curX < bottom) {
                    mover.moveTo(0, curY);
                    currentStatus = EDGE_LEFT;
                } else {
                    mover.moveTo(curX, endHeight);
                    currentStatus = EDGE_BOTTOM;
                }
            } else {                        //按y最小值移动
                if (curY < bottom) {
                    mover.moveTo(curX, 0);
                    currentStatus = EDGE_TOP;
                } else {
                    mover.moveTo(curX, endHeight);
                    currentStatus = EDGE_BOTTOM;
                }
            }
        }

    }

    private void translateBy(float offsetX, float offsetY) {
        setX(getX() + offsetX);
        setY(getY() + offsetY);
    }

    public void startHideTimer() {
        if(hideTimer != null){
            hideTimer.start();
        }
    }

    /**
     * Removes pending moves, spins and the countdown, and drops them along with the activity
     * reference once the ball is no longer needed.
     */
    public void release() {
        if (mover != null) {
            mover.release();
            mover = null;
        }
        if (rotator != null) {
            rotator.release();
            rotator = null;
        }
        activity = null;
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    private void hideToEdge() {
        // Shifts the ball by half its size toward the edge in currentStatus and halves its
        // opacity; EDGE_NONE gets the left shift. Example: a 120 px ball on EDGE_RIGHT at x 960
        // moves to x 1020.
        int halfWidth = getWidth() / 2;
        int halfHeight = getHeight() / 2;

        switch (currentStatus) {
            case EDGE_LEFT:
                translateBy(-halfWidth, 0f);
                break;
            case EDGE_RIGHT:
                translateBy(halfWidth, 0f);
                break;
            case EDGE_TOP:
                translateBy(0f, -halfHeight);
                break;
            case EDGE_BOTTOM:
                translateBy(0f, halfHeight);
                break;
            default:
                translateBy(-halfWidth, 0f);
                break;
        }
        setAlpha(0.5f);
    }

    private void showFromEdge() {
        // Skipped unless a spin has set rotating; the shift undoes hideToEdge's, and EDGE_NONE is
        // not moved.
        if (!rotating){
            return;
        }
        int halfWidth = getWidth() / 2;
        int halfHeight = getHeight() / 2;
        switch (currentStatus) {
            case EDGE_LEFT:
                translateBy(halfWidth, 0f);
                break;
            case EDGE_RIGHT:
                translateBy(-halfWidth, 0f);
                break;
            case EDGE_TOP:
                translateBy(0f, halfHeight);
                break;
            case EDGE_BOTTOM:
                translateBy(0f, -halfHeight);
                break;
            default:
                break;
        }
        setAlpha(1.0f);
        rotating = false;
    }

    /**
     * Animates the snap by reposting itself on the main looper. Each run closes a fraction of the
     * remaining distance equal to the share of one second that has elapsed. Example: at 250 ms, a
     * ball 400 px from its target moves 100 px. After a full second the fraction is 1, so the ball
     * lands exactly on the target and a spin is started.
     */
    private class BallMover implements Runnable {
        private long startTime;
        private float targetX;
        private float targetY;
        private Handler handler = new Handler(Looper.getMainLooper());

        void moveTo(float endX, float endY) {
            this.targetX = endX;
            this.targetY = endY;
            this.startTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Stops without reposting when the view's root has no parent, as when the ball isn't
            // attached.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }

            float duration = 1000.0f;
            float percentage = Math.min(1.0f, (System.currentTimeMillis() - startTime) / duration);

            float translateX = (targetX - getX()) * percentage;
            float translateY = (targetY - getY()) * percentage;
            translateBy(translateX, translateY);
            if (percentage < 1.0f) {        //没有完全移动到目标位置，继续移动
                handler.post(this);
            } else {
                rotator.start();
            }
        }

        private void cancelMove() {
            handler.removeCallbacks(this);
        }

        private void release() {
            if (handler != null) {
                handler.removeCallbacks(this);
                handler = null;
            }
        }
    }

    private class BallRotator implements Runnable {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void run() {
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // Allows one spin at a time and none while the ball is tucked away, since rotating
            // stays set until showFromEdge clears it.
            if (rotating) {      //已在旋转或已隐藏，不再处理
                return;
            }
            rotating = true;
            // One full turn in 300 ms at constant speed, after which hideToEdge tucks the ball
            // away.
            ObjectAnimator anim = ObjectAnimator.ofFloat(BallView.this, "rotation", 0,  360);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(300);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    hideToEdge();
                }
            });
            anim.start();
        }

        void start() {
            handler.post(this);
        }

        private void release() {
            if (handler != null) {
                handler.removeCallbacks(this);
                handler = null;
            }
        }
    }
}
