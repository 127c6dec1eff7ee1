/*
 * Tracks whether the app has a resumed activity and tells registered listeners when it moves
 * between foreground and background. The single instance is registered on the Application by init,
 * initOrGet or initFrom; getInstance throws until one of them has run. A resume marks the app
 * foreground at once and notifies listeners only on a change from background. A pause schedules a
 * check 500 ms later that reports background only if no activity resumed in between, so moving
 * between the app's own activities reports nothing. Listener exceptions are logged and do not stop
 * later listeners.
 */
package com.fennotix.sdk.inland.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听应用前后台切换的监控工具
 */
public class LifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "LifecycleMonitor";
    /** 判定进入后台前的延迟检查时长（毫秒） */
    public static final long BACKGROUND_DELAY_MS = 500;

    private static LifecycleMonitor instance;
    private boolean foreground = false;
    /**
     * True from the last pause until the next resume; the delayed check reads it to see whether
     * another activity resumed in the meantime.
     */
    private boolean paused     = true;
    /**
     * Handler() binds to the Looper of the constructing thread and throws if that thread has none,
     * so init must run on a thread with a Looper.
     */
    private Handler handler    = new Handler();
    private Runnable pendingBackgroundCheck;
    /**
     * CopyOnWriteArrayList lets listeners add or remove listeners during a notification loop
     * without an exception; the loop sees the list as it was when it began.
     */
    private List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * 应用前后台切换监听回调
     */
    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }

    /**
     * 初始化并注册到 Application
     */
    public static LifecycleMonitor init(Application application) {
        // Repeated calls return the first instance and register the callbacks once; any later
        // Application argument is ignored.
        if (instance == null) {
            instance = new LifecycleMonitor();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * 如果未初始化则使用给定的 Application 初始化并注册，已初始化则直接返回
     */
    public static LifecycleMonitor initOrGet(Application application) {
        if (instance == null) {
            init(application);
        }
        return instance;
    }

    /**
     * 从上下文中获取 Application 初始化并注册
     */
    public static LifecycleMonitor initFrom(Context context) {
        if (instance == null) {
            Context ctx = context.getApplicationContext();
            // Any context whose application context is not an Application ends in the exception
            // below.
            if (ctx instanceof Application) {
                init((Application) ctx);
            } else {
                throw new IllegalStateException(
                        "LifecycleMonitor is not initialised and cannot obtain the Application object");
            }
        }
        return instance;
    }

    /**
     * 获取已初始化的实例
     */
    public static LifecycleMonitor getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    "LifecycleMonitor is not initialised - invoke at least once with parameterised init/get");
        }
        return instance;
    }

    /**
     * 当前是否在前台
     */
    public boolean isForeground() {
        return foreground;
    }

    /**
     * 当前是否在后台
     */
    public boolean isBackground() {
        return !foreground;
    }

    /**
     * 添加监听者
     */
    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    /**
     * 移除监听者
     */
    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    // ----------------- ActivityLifecycleCallbacks 实现 -----------------

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;

        // Cancelling the check left by the previous pause is what hides a quick pause-resume
        // between two activities from listeners.
        if (pendingBackgroundCheck != null) {
            handler.removeCallbacks(pendingBackgroundCheck);
        }

        // Example: the first resume after launch finds foreground false, so listeners get
        // onForeground; a second resume with no background check run in between only logs.
        if (wasBackground) {
            Log.i(TAG, "went foreground");
            for (ForegroundListener listener : listeners) {
                try {
                    listener.onForeground();
                } catch (Exception e) {
                    Log.e(TAG, "Listener threw exception!", e);
                }
            }
        } else {
            Log.i(TAG, "still foreground");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (pendingBackgroundCheck != null) {
            handler.removeCallbacks(pendingBackgroundCheck);
        }

        // Each pause replaces the earlier pending check, so at most one is queued.
        pendingBackgroundCheck = new Runnable() {
            @Override
            public void run() {
                // foreground being true also keeps onBackground from firing twice in a row.
                if (foreground && paused) {
                    foreground = false;
                    Log.i(TAG, "went background");
                    for (ForegroundListener listener : listeners) {
                        try {
                            listener.onBackground();
                        } catch (Exception e) {
                            Log.e(TAG, "Listener threw exception!", e);
                        }
                    }
                } else {
                    Log.i(TAG, "still foreground");
                }
            }
        };
        // Example: with a pause at t=0 and the next activity resumed at t=200 ms, the check is
        // removed and never runs; with no resume by t=500 ms, listeners get onBackground.
        handler.postDelayed(pendingBackgroundCheck, BACKGROUND_DELAY_MS);
    }

    // 以下方法未使用，仅作为接口要求
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
