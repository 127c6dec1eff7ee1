/*
 * Carries one Activity reference, fixed at construction and returned unchanged by its only getter.
 */
package com.fennotix.sdk.inland.own.activity;

import android.app.Activity;

public class CreateEvent {
    
    private Activity activity;
    
    public CreateEvent(Activity activity) {
        this.activity = activity;
    }
    
    public Activity getActivity() {
        return activity;
    }
}
