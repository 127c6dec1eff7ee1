package com.fennotix.sdk;

import android.content.Intent;
import android.widget.EditText;

import com.fennotix.sdk.inland.open.OpenUtils;
import com.fennotix.sdk.inland.own.account.ui.LoginMainDialog;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends GameTestCase {

    /** A first visitor login registers a new account and hands the game its token. */
    @Test
    public void visitorLogsInWithANewAccount() throws Exception {
        Answer answer = loginAsVisitor();
        JSONObject user = new JSONObject(answer.success);
        assertEquals(1, server.requests("/yk/reg").size());
        assertNotNull(user.getString("token"));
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
        waitUntil(() -> server.lastCode("13800138000") != null);
        ((EditText) view(main, "code_et")).setText(server.lastCode("13800138000"));
        click(main, "login_btn");
        waitUntil(() -> answer.calls > 0);
        assertNotNull(answer.success);

        sdk.sdkToUserCenter(activity);
        idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("13800138000", new JSONObject(page.getStringExtra("urlParams")).getString("phone"));
    }

    /** A channel's login hands the server the channel token as ptoken and the channel user as puid. */
    @Test
    public void platformLoginSendsTheChannelToken() {
        init();
        OpenUtils.loginToServer("u42", "player42", "tok42", null, false);
        waitUntil(() -> !server.requests("/client/token").isEmpty());
        Map<String, String> sent = server.requests("/client/token").get(0).params;
        assertEquals("tok42", sent.get("ptoken"));
        assertEquals("u42", sent.get("puid"));
        assertEquals("player42", sent.get("puname"));
    }
}
