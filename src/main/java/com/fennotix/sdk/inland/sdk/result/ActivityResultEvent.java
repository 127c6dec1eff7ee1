/*
 * Groups a request code, a result code, a result Intent and an Activity into one object; the
 * values are set only in the constructor and read back through getters, with no setters.
 */
package com.fennotix.sdk.inland.sdk.result;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultEvent {

    private int requestCode;
    private int resultCode;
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
