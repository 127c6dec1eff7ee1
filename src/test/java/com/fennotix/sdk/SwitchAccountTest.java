package com.fennotix.sdk;

import com.fennotix.sdk.inland.own.account.ui.LoginMainDialog;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SwitchAccountTest extends GameTestCase {

    /** Switching opens the login dialog; the other account's login answers the switch callback, not the login one. */
    @Test
    public void switchLogsInAnotherAccount() throws Exception {
        String uid = server.addAccount("bob", "pw2");
        Answer login = loginAsVisitor();
        final Answer switched = new Answer();
        sdk.sdkSwitchAccount(activity, switched);
        LoginMainDialog main = shown(LoginMainDialog.class);
        click(main, "account_login_btn");
        accountLogin(main, "bob", "pw2");
        waitUntil(() -> switched.calls > 0);
        assertEquals(uid, new JSONObject(switched.success).getString("userId"));
        // The first login's callback stays at one call; a switch answers only the switch callback.
        assertEquals(1, login.calls);
    }

    /** Before init the switch answers 10005; closing its login dialog answers the switch callback with 10006. */
    @Test
    public void switchErrorPaths() {
        Answer early = new Answer();
        sdk.sdkSwitchAccount(activity, early);
        idle();
        assertEquals(10005, early.code);
        assertEquals("sdk not initial.", early.msg);

        Answer login = loginAsVisitor();
        final Answer closed = new Answer();
        sdk.sdkSwitchAccount(activity, closed);
        // Closing without logging in answers 10006 to the switch callback.
        click(shown(LoginMainDialog.class), "close_rl");
        waitUntil(() -> closed.calls > 0);
        assertEquals(10006, closed.code);
        assertEquals(1, login.calls);
    }
}
