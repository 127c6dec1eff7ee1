package com.fennotix.sdk.inland.sdk.lifecycle;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

/**
 * PollingTask：用于创建和控制定时轮询任务，支持暂停/恢复等功能
 */
public class PollingTask {

    // 日志标签
    private static final String TAG = "PollingTask";
    private static final int DEFAULT_RATE_SECONDS = 5;

    private Handler handler;
    private long intervalMillis;
    private PollingRunnable pollRunnable;
    private TickObserver observer;
    private TickObservable tickSource;
    private PollingCallback callback;
    private long lastStartTime = 0;
    private long remainingMillis = 0;
    private boolean resumeMode = false;

    /**
     * 使用默认的心跳间隔（秒）来创建任务
     */
    PollingTask useDefaultRate() {
        return createTask(DEFAULT_RATE_SECONDS);
    }

    /**
     * 基于指定间隔（秒）创建任务
     * @param intervalSeconds 心跳间隔，单位秒
     */
    PollingTask createTask(int intervalSeconds) {
        // The multiply is done in int before widening. Above 2,147,483 seconds it overflows, e.g.
        // 2,147,484 s gives a negative value that start rejects.
        this.intervalMillis = intervalSeconds * 1000;
        // Re-creating the task replaces the handler and runnable. A run still posted with the old
        // pair can no longer be removed by stop or pause.
        handler = new Handler();
        pollRunnable = new PollingRunnable(this);
        observer = new TickObserver();
        tickSource = new TickObservable();
        tickSource.addObserver(observer);
        resumeMode = false;
        return this;
    }

    /**
     * 创建可随时暂停/恢复的任务
     * @param intervalSeconds 心跳间隔，单位秒
     */
    PollingTask createResumableTask(int intervalSeconds) {
        this.intervalMillis = intervalSeconds * 1000;
        handler = new Handler();
        pollRunnable = new PollingRunnable(this);
        observer = new TickObserver();
        tickSource = new TickObservable();
        tickSource.addObserver(observer);
        resumeMode = true;
        return this;
    }

    /**
     * 设置心跳间隔（秒）
     * @param intervalSeconds 心跳间隔，单位秒
     */
    PollingTask setHeartBeatRate(int intervalSeconds) {
        this.intervalMillis = intervalSeconds * 1000;
        return this;
    }

    /**
     * 启动轮询
     */
    PollingTask start() {
        // start schedules a single run. The runnable does not reschedule itself; the next poll is
        // posted only when fireTick is called.
        if (handler == null || pollRunnable == null) {
            throw new RuntimeException("please call createTask method create polling task!");
        }
        if (intervalMillis <= 0) {
            throw new RuntimeException("please set HeartBeatRate by setHearBeatRate method!");
        }
        handler.removeCallbacks(pollRunnable);
        lastStartTime = System.currentTimeMillis();
        // In resume mode the first delay is the time left at pause. Example: interval 300000 ms,
        // paused 120000 ms after start, gives 180000 ms. A remainder of zero, below zero or above
        // the interval falls back to the full interval. The start time is moved back by the part
        // already run, so a later pause keeps only what is left of this interval.
        if (resumeMode && remainingMillis > 0 && remainingMillis <= intervalMillis) {
            lastStartTime -= intervalMillis - remainingMillis;
            handler.postDelayed(pollRunnable, remainingMillis);
        } else {
            handler.postDelayed(pollRunnable, intervalMillis);
        }
        // The remainder is used once; the task stays resumable for the next pause.
        remainingMillis = 0;
        return this;
    }

    /**
     * 主动触发一次“tick”
     */
    void fireTick() {
        // Observers are notified synchronously on the calling thread, and the next run is posted
        // to this task's handler.
        tickSource.notifyTick();
    }

    /**
     * 停止轮询（不可恢复）
     */
    void stop() {
        if (handler == null || pollRunnable == null) {
            throw new RuntimeException("please call createTask method create polling task!");
        }
        remainingMillis = 0;
        lastStartTime = 0;
        handler.removeCallbacks(pollRunnable);
    }

    /**
     * 暂停轮询（可恢复）
     */
    void pause() {
        if (handler == null || pollRunnable == null) {
            throw new RuntimeException("please call createTask method create polling task!");
        }
        if (lastStartTime > 0) {
            // Goes negative when pause comes after the interval has passed; start then uses the
            // full interval.
            remainingMillis = intervalMillis - (System.currentTimeMillis() - lastStartTime);
        }
        handler.removeCallbacks(pollRunnable);
    }

    /**
     * 设置回调
     */
    PollingTask setCallback(PollingCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 标准回调接口，在每次轮询时调用
     */
    public interface PollingCallback {
        void onPoll(PollingTask task);
    }

    /**
     * 内部类：轮询任务执行器，持有外部类弱引用
     */
    private class PollingRunnable implements Runnable {
        private WeakReference<PollingTask> taskRef;

        PollingRunnable(PollingTask task) {
            this.taskRef = new WeakReference<>(task);
        }

        @Override
        public void run() {
            PollingTask instance = taskRef.get();
            if (instance != null && instance.callback != null) {
                instance.callback.onPoll(instance);
            }
        }
    }

    /**
     * 内部类：可观察对象，用于通知 tick 事件
     */
    private class TickObservable extends java.util.Observable {
        public void notifyTick() {
            setChanged();
            notifyObservers();
        }
    }

    /**
     * 内部类：观察者，收到 tick 后重新调度下一次轮询
     */
    private class TickObserver implements Observer {
        @Override
        public void update(Observable o, Object arg) {
            // The next poll counts from the tick, not from when the poll began, so the request's
            // duration adds to the period.
            lastStartTime = System.currentTimeMillis();
            // Nothing is removed first, so each fireTick adds one more pending run. Calling it
            // more than once per poll multiplies the polls.
            handler.postDelayed(pollRunnable, intervalMillis);
        }
    }
}
