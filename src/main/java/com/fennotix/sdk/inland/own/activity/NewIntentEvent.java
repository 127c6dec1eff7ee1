/*
 * Pairs an Intent with the Activity it was delivered to. Both are stored as passed, with no null
 * checks, and are only read afterwards.
 */
package com.fennotix.sdk.inland.own.activity;

import android.app.Activity;
import android.content.Intent;

public class NewIntentEvent {
    
    private Intent intent;
    private Activity activity;
    
    public NewIntentEvent(Intent intent, Activity activity) {
        this.intent = intent;
        this.activity = activity;
    }
    
    public Intent getIntent() {
        return intent;
    }
    
    public Activity getActivity() {
        return activity;
    }
}
