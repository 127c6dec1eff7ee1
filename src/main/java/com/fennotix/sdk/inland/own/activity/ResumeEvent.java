/*
 * Wraps a single Activity passed to the constructor, and getActivity returns that same reference.
 */
package com.fennotix.sdk.inland.own.activity;

import android.app.Activity;

public class ResumeEvent {
    
    private Activity activity;
    
    public ResumeEvent(Activity activity) {
        this.activity = activity;
    }
    
    public Activity getActivity() {
        return activity;
    }
}
