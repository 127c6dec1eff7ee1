/*
 * Bundles the request code, result code, result Intent and source Activity of one activity result
 * into a single object. All four are set once in the constructor and are only read afterwards.
 */
package com.fennotix.sdk.inland.own.activity;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultEvent {
    
    private int requestCode;
    private int resultCode;
    /**
     * Stored as passed, with no null check, so getData can return null.
     */
    private Intent data;
    private Activity activity;
    
    public ActivityResultEvent(int requestCode, int resultCode, Intent data, Activity activity) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
        this.activity = activity;
    }
    
    public int getRequestCode() {
        return requestCode;
    }
    
    public int getResultCode() {
        return resultCode;
    }
    
    public Intent getData() {
        return data;
    }
    
    public Activity getActivity() {
        return activity;
    }
}
