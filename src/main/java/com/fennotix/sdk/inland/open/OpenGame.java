/*
 * Implements the platform API by posting result events on the bus instead of returning values.
 * Init and exit succeed at once, while login, switch and pay post failures with
 * Constants.Status.SDK_ERR. prePay returns null, and submitInfo and the Activity hooks do nothing.
 * The @BusReceiver methods take each O*Ev posted on the bus and post the matching SDK result
 * event, so a direct failure here and a later channel callback end in the same path. Login and
 * switch results also set the session valid in SdkPreferences after their event is posted.
 */
package com.fennotix.sdk.inland.open;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.inland.api.PSDKApi;
import com.fennotix.sdk.inland.open.event.OExitEv;
import com.fennotix.sdk.inland.open.event.OInitEv;
import com.fennotix.sdk.inland.open.event.OLoginEv;
import com.fennotix.sdk.inland.open.event.OLogoutEv;
import com.fennotix.sdk.inland.open.event.OPayEv;
import com.fennotix.sdk.inland.open.event.OSwitchEv;
import com.fennotix.sdk.inland.sdk.Constants;
import com.fennotix.sdk.inland.sdk.SdkPreferences;
import com.fennotix.sdk.inland.sdk.result.ExitEvent;
import com.fennotix.sdk.inland.sdk.result.InitEvent;
import com.fennotix.sdk.inland.sdk.result.LoginEvent;
import com.fennotix.sdk.inland.sdk.result.LogoutEvent;
import com.fennotix.sdk.inland.sdk.result.PayEvent;
import com.fennotix.sdk.inland.sdk.result.SdkSwitchEvent;

import java.util.HashMap;

/**
 * Default platform adapter outside test mode. It relays the O*Ev results posted on the bus to the
 * SDK's result events. Without a channel SDK it can only init and exit; login, switch and pay
 * report failure 10005. A channel adapter overrides those, logs the channel user in with
 * OpenUtils.loginToServer and posts OPayEv / OLogoutEv itself.
 */
public class OpenGame implements PSDKApi {

    /**
     * Public and non-final, so a subclass or other code can read the channel and platform config
     * or replace it after construction.
     */
    public OpenBean pBean = null;

    public OpenGame(OpenBean pBean) {
        this.pBean = pBean;
    }

    @Override
    public void init(Activity context) {
        // Init needs no channel work here, so success is posted at once and reaches the game
        // through onInitEv as an InitEvent.
        Bus.getDefault().post(OInitEv.getSucc());
    }

    @Override
    public void login(Activity context) {
        // The failure goes out on the bus rather than as a return value, so the caller still
        // receives it as a LoginEvent from onLoginEv.
        Bus.getDefault().post(OLoginEv.getFail(Constants.Status.SDK_ERR, "no channel login."));
    }

    @Override
    public void switchAccount(Activity context) {
        Bus.getDefault().post(OSwitchEv.getFail(Constants.Status.SDK_ERR, "no channel login."));
    }

    @Override
    public String prePay(Activity context) {
        return null;
    }

    @Override
    public void pay(Activity context, HashMap<String, String> payData) {
        // payData is ignored; the failure reaches the game as a PayEvent through onPayEv.
        Bus.getDefault().post(OPayEv.getFail(Constants.Status.SDK_ERR, "no channel pay."));
    }

    @Override
    public void exitGame(Activity context) {
        // Exit always succeeds here; the game sees it as an ExitEvent from onExitEv.
        Bus.getDefault().post(OExitEv.getSucc());
    }

    @Override
    public void submitInfo(Activity context, HashMap<String, String> roleData) {

    }

    /**
     * Empty, like the Activity lifecycle and result hooks after it; the callbacks are accepted and
     * ignored unless a subclass overrides them.
     */
    @Override
    public void onCreate(Activity context) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent newIntent) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onInitEv(OInitEv event) {
        // The adapter's event is passed into the SDK event without its ret being checked here.
        Bus.getDefault().post(new InitEvent(event));
    }

    /**
     * Marks the session valid for every login result, as OwnSdkApi does.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onLoginEv(OLoginEv event) {
        Bus.getDefault().post(new LoginEvent(event));
        // Runs after the post call, and whatever the event's ret is, so the SDK_ERR failure from
        // login() also leaves the session marked valid.
        SdkPreferences.setSessionValid(true);
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onSwitchEv(OSwitchEv event) {
        Bus.getDefault().post(new SdkSwitchEvent(event));
        // As in onLoginEv, the session is set valid after posting, for a failed switch as well,
        // including the SDK_ERR failure from switchAccount().
        SdkPreferences.setSessionValid(true);
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onPayEv(OPayEv event) {
        Bus.getDefault().post(new PayEvent(event));
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onExitEv(OExitEv event) {
        Bus.getDefault().post(new ExitEvent(event));
    }

    /**
     * OLogoutEv carries nothing, so the SDK's LogoutEvent is made new.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onLogoutEv(OLogoutEv event) {
        Bus.getDefault().post(new LogoutEvent());
    }
}
