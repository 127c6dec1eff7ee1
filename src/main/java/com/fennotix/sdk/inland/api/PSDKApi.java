/*
 * Declares the game-facing operations an SDK implementation must provide: initialization, login,
 * role-info submission, payment with a pre-payment step that returns a String, account switching
 * and exit. Role and payment data arrive as string-to-string maps. The remaining methods receive
 * forwarded Activity lifecycle, new-intent, configuration, activity-result and permission-result
 * callbacks.
 */
package com.fennotix.sdk.inland.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.HashMap;

public interface PSDKApi {

    public void init(Activity context);

    public void login(Activity context);

    public void submitInfo(Activity context, HashMap<String, String> roleData);

    public String prePay(Activity context);

    public void pay(Activity context, HashMap<String, String> payData);

    public void switchAccount(Activity context);

    public void exitGame(Activity context);

    public void onStart(Activity activity);

    public void onPause(Activity activity);

    public void onResume(Activity activity);

    public void onRestart(Activity activity);

    public void onStop(Activity activity);

    public void onNewIntent(Activity activity, Intent newIntent);

    public void onDestroy(Activity activity);

    public void onConfigurationChanged(Activity activity, Configuration newConfig);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public void onCreate(Activity context);

}
