/*
 * Holds one Activity, assigned in the constructor and exposed through a getter, and nothing more.
 */
package com.fennotix.sdk.inland.own.activity;

import android.app.Activity;

public class StartEvent {
    
    private Activity activity;
    
    public StartEvent(Activity activity) {
        this.activity = activity;
    }
    
    public Activity getActivity() {
        return activity;
    }
}
