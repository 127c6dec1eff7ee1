/*
 * Holds a single Activity, set in the constructor and exposed read-only, with no other state.
 */
package com.fennotix.sdk.inland.own.activity;

import android.app.Activity;

public class HideEvent {
    
    private Activity activity;
    
    public HideEvent(Activity activity) {
        this.activity = activity;
    }
    
    public Activity getActivity() {
        return activity;
    }
}
