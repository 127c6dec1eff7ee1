package com.fennotix.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotix.sdk.inland.open.OpenUtils;
import com.fennotix.sdk.inland.own.account.ui.AgreeDialog;
import com.fennotix.sdk.inland.own.account.ui.LoginMainDialog;
import com.fennotix.sdk.inland.own.account.ui.WelcomeDialog;
import com.fennotix.sdk.inland.sdk.antiaddiction.dialog.ConfirmDialog;
import com.fennotix.sdk.inland.sdk.network.NetworkCheckDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * These tests drive the login dialogs by their view ids and check both the game's answer and the
 * requests the stub server recorded.
 */
public class LoginTest extends GameTestCase {

    /** A first visitor login registers a new account and hands the game its token. */
    @Test
    public void visitorLogsInWithANewAccount() throws Exception {
        Answer answer = loginAsVisitor();
        JSONObject user = new JSONObject(answer.success);
        // A first visitor login must register exactly once at /yk/reg.
        assertEquals(1, server.requests("/yk/reg").size());
        assertNotNull(user.getString("token"));
    }

    /** A visitor registration that offers no real-name check logs in at once. */
    @Test
    public void visitorWithoutRealNameOfferLogsInAtOnce() {
        // Without this the registration reply offers a real-name check and a ConfirmDialog appears
        // before the answer; loginBeforeInitIsReplayed has to close that dialog.
        server.setRealNameOffered(false);
        init();
        final Answer answer = new Answer();
        sdk.sdkLogin(activity, answer);
        click(shown(LoginMainDialog.class), "quick_login_btn");
        waitUntil(() -> answer.calls > 0);
        assertNotNull(answer.success);
    }

    /** Phone login: code, then verify; the user centre then gets the phone. */
    @Test
    public void phoneLoginKeepsThePhoneForTheUserCentre() throws Exception {
        init();
        final Answer answer = new Answer();
        sdk.sdkLogin(activity, answer);
        LoginMainDialog main = shown(LoginMainDialog.class);
        click(main, "phone_login_btn");
        EditText phone = view(main, "phone_et");
        phone.setText("13800138000");
        click(main, "get_code_btn");
        // The verification code is read back from the stub server, so the test waits until the
        // get-code request has reached it.
        waitUntil(() -> server.lastCode("13800138000") != null);
        ((EditText) view(main, "code_et")).setText(server.lastCode("13800138000"));
        click(main, "login_btn");
        waitUntil(() -> answer.calls > 0);
        assertNotNull(answer.success);

        // The user centre starts as an activity whose "urlParams" extra is a JSON string; its
        // "phone" must be the number logged in with.
        sdk.sdkToUserCenter(activity);
        idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("13800138000", new JSONObject(page.getStringExtra("urlParams")).getString("phone"));
    }

    /** A channel's login hands the server the channel token as ptoken and the channel user as puid. */
    @Test
    public void platformLoginSendsTheChannelToken() {
        init();
        // Arguments map in this order to puid, puname and ptoken, as asserted below; no dialog is
        // involved.
        OpenUtils.loginToServer("u42", "player42", "tok42", null, false);
        waitUntil(() -> !server.requests("/client/token").isEmpty());
        Map<String, String> sent = server.requests("/client/token").get(0).params;
        assertEquals("tok42", sent.get("ptoken"));
        assertEquals("u42", sent.get("puid"));
        assertEquals("player42", sent.get("puname"));
    }

    /** Account login: a wrong password shows the server's message and answers nothing; the right one logs in. */
    @Test
    public void accountLoginWithAWrongThenTheRightPassword() throws Exception {
        String uid = server.addAccount("alice", "secret1");
        init();
        final Answer answer = new Answer();
        sdk.sdkLogin(activity, answer);
        LoginMainDialog main = shown(LoginMainDialog.class);
        click(main, "account_login_btn");
        accountLogin(main, "alice", "wrong");
        // A wrong password never calls the answer, so the test waits on the toast with the
        // server's message instead.
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, answer.calls);
        accountLogin(main, "alice", "secret1");
        waitUntil(() -> answer.calls > 0);
        assertEquals(uid, new JSONObject(answer.success).getString("userId"));
    }

    /**
     * With a saved account a later login shows the welcome bar and logs in by the saved name and
     * password without the dialog; the bar's account button opens the login dialog instead.
     */
    @Test
    public void savedAccountLogsInSilently() throws Exception {
        JSONObject first = new JSONObject(loginAsVisitor().success);
        final Answer again = new Answer();
        sdk.sdkLogin(activity, again);
        TextView bar = view(shown(WelcomeDialog.class), "silent_login_name_tv");
        // startsWith, because the bar shows the user name followed by more text.
        assertTrue(bar.getText().toString().startsWith(first.getString("userName")));
        waitUntil(() -> again.calls > 0);
        assertEquals(first.getString("userId"), new JSONObject(again.success).getString("userId"));
        // The silent login sends the stored name as uname.
        assertEquals(first.getString("userName"), server.requests("/login/index").get(0).params.get("uname"));

        // Third login: the account button must stop the silent login, so /login/index still holds
        // only the one request.
        sdk.sdkLogin(activity, new Answer());
        click(shown(WelcomeDialog.class), "account_btn");
        LoginMainDialog main = shown(LoginMainDialog.class);
        assertEquals(1, server.requests("/login/index").size());

        click(main, "account_login_btn");
        click(main, "user_ext_ibtn");
        // The account picker is a popup window; item 0 is the saved account.
        ListView accounts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        assertEquals(first.getString("userName"), ((EditText) view(main, "user_et")).getText().toString());
    }

    /** With the agreement unticked, a login first shows the agreement; accepting it goes on. */
    @Test
    public void loginAsksForTheAgreementFirst() {
        init();
        sdk.sdkLogin(activity, new Answer());
        LoginMainDialog main = shown(LoginMainDialog.class);
        ((CheckBox) view(main, "agree_checkbox")).setChecked(false);
        // The agreement box was unticked just above, so the quick login shows the agreement dialog
        // first.
        click(main, "quick_login_btn");
        click(shown(AgreeDialog.class), "accept_btn");
        // Accepting carries the quick login on to the real-name dialog, with the registration
        // already sent.
        shown(ConfirmDialog.class);
        assertEquals(1, server.requests("/yk/reg").size());
    }

    /** A login asked for before init has finished is held and replayed once init is done. */
    @Test
    public void loginBeforeInitIsReplayed() {
        final Answer answer = new Answer();
        // Called before init(); the login dialog appears only once init has finished.
        sdk.sdkLogin(activity, answer);
        init();
        click(shown(LoginMainDialog.class), "quick_login_btn");
        // Closing the real-name dialog lets the held login finish.
        click(shown(ConfirmDialog.class), "close_rl");
        waitUntil(() -> answer.calls > 0);
        assertNotNull(answer.success);
    }

    /** Offline, login shows the network dialog; leaving it while still offline answers the network error. */
    @Test
    public void offlineLoginAnswersTheNetworkError() {
        init();
        // Null network info makes the device look offline; this is set after init(), so only the
        // login sees no network.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Answer answer = new Answer();
        sdk.sdkLogin(activity, answer);
        shown(NetworkCheckDialog.class).cancel();
        idle();
        // 10002 is the error code the game receives when the player leaves the network dialog
        // while still offline.
        assertEquals(10002, answer.code);
    }
}
