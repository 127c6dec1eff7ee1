/*
 * Carries one Activity reference, set once at construction and returned as is by getActivity.
 */
package com.fennotix.sdk.inland.own.activity;

import android.app.Activity;

public class RestartEvent {
    
    private Activity activity;
    
    public RestartEvent(Activity activity) {
        this.activity = activity;
    }
    
    public Activity getActivity() {
        return activity;
    }
}
