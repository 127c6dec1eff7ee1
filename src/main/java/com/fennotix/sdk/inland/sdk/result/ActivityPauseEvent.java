/*
 * Holds the Activity given to the constructor and returns it through a single getter; no other
 * state is kept.
 */
package com.fennotix.sdk.inland.sdk.result;

import android.app.Activity;

/**
 * <h3>功能描述</h3>
 * <p>Activity 切到后台</p>
 */
public class ActivityPauseEvent {

    private Activity activity;

    public ActivityPauseEvent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
