/*
 * Pairs a new Configuration with the Activity it applies to. Both references are stored as passed
 * and exposed read-only through getters.
 */
package com.fennotix.sdk.inland.own.activity;

import android.app.Activity;
import android.content.res.Configuration;

public class ConfigChangedEvent {
    
    private Configuration newConfig;
    private Activity activity;
    
    public ConfigChangedEvent(Configuration newConfig, Activity activity) {
        this.newConfig = newConfig;
        this.activity = activity;
    }
    
    public Configuration getNewConfig() {
        return newConfig;
    }
    
    public Activity getActivity() {
        return activity;
    }
}
