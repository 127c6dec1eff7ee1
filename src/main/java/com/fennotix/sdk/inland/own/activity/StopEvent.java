/*
 * Carries only an Activity reference, fixed at construction and read back through getActivity.
 */
package com.fennotix.sdk.inland.own.activity;

import android.app.Activity;

public class StopEvent {
    
    private Activity activity;
    
    public StopEvent(Activity activity) {
        this.activity = activity;
    }
    
    public Activity getActivity() {
        return activity;
    }
}
