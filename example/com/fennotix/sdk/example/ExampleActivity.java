/*
 * Hosts the example game in one Activity that passes each lifecycle, result, intent, configuration
 * and permission hook to the TNSDKApi object held in one field, always after the framework's own
 * super call. onCreate registers the activity with the SDK before starting the game. Login is
 * requested only from inside init's success callback, so a failed init never reaches login. Every
 * answer goes through PrintCallback, which prints it under the name of the call.
 */
package com.fennotix.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fennotix.sdk.api.TNSDKApi;
import com.fennotix.sdk.api.callback.TNCallback;

/**
 * The example game's Activity: it forwards its lifecycle to the SDK, initialises it and then asks
 * for the login, printing every callback it receives.
 */
public class ExampleActivity extends Activity {

    /**
     * Fetched once per Activity instance, and every hook below goes through this same field.
     */
    private final TNSDKApi sdk = TNSDKApi.getInstance();

    /** Prints what the SDK answers, under the name of the call. */
    static class PrintCallback implements TNCallback {

        /**
         * The prefix of each printed line, for example "[game] sdkLogin onFail: 10002 ..." when
         * login fails on the network.
         */
        private final String call;

        PrintCallback(String call) {
            this.call = call;
        }

        @Override
        public void onSuccess(String result) {
            System.out.println("[game] " + call + " onSuccess: " + result);
        }

        @Override
        public void onFail(int code, String msg) {
            System.out.println("[game] " + call + " onFail: " + code + " " + msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before startGame, so the SDK has seen this activity's onCreate before sdkInit is
        // called.
        sdk.sdkOnCreate(this);
        startGame();
    }

    /**
     * Initialises the SDK and, once it is ready, asks for the login.
     */
    protected void startGame() {
        // This is an anonymous subclass, so init still prints like any other call and then chains
        // the next step.
        sdk.sdkInit(this, new PrintCallback("sdkInit") {
            @Override
            public void onSuccess(String result) {
                // Keeps the printed line for init before login starts.
                super.onSuccess(result);
                // ExampleActivity.this is needed here because a plain this would be the callback
                // object.
                sdk.sdkLogin(ExampleActivity.this, new PrintCallback("sdkLogin"));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.sdkOnStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.sdkOnRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.sdkOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.sdkOnPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.sdkOnStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.sdkOnDestroy(this);
    }

    /**
     * Every request code is forwarded unfiltered, whichever component started the request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.sdkOnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.sdkOnNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk.sdkOnConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.sdkOnRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
