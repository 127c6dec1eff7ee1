/*
 * Wraps the Activity given to the constructor and returns it from its only getter; no other state
 * is kept.
 */
package com.fennotix.sdk.inland.sdk.result;

import android.app.Activity;

/**
 * <h3>功能描述</h3>
 * <p>Activity 回到前台</p>
 */
public class ActivityResumeEvent {

    private Activity activity;

    public ActivityResumeEvent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
