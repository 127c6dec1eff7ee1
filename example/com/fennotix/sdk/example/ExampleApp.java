package com.fennotix.sdk.example;

import android.app.Application;
import android.content.Context;

import com.fennotix.sdk.api.TNApp;

/**
 * The example game's Application: it hands the SDK its two application hooks.
 */
public class ExampleApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the SDK is handed the context already attached here.
        TNApp.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TNApp.onCreate(this);
    }
}
