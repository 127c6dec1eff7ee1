package com.fennotix.sdk.framework.log;

import android.util.Log;

/**
 * A logger writing to android.util.Log under one tag, when enabled.
 */
public class TNLog {

    private final String tag;
    private final boolean enabled;

    TNLog(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    public void print(String msg) {
        if (enabled) {
            // String.valueOf turns null into "null", since Log.d rejects a null message.
            Log.d(tag, String.valueOf(msg));
        }
    }
}
