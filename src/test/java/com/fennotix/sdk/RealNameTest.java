package com.fennotix.sdk;

import android.view.View;
import android.widget.EditText;

import com.fennotix.sdk.inland.own.account.ui.LoginMainDialog;
import com.fennotix.sdk.inland.sdk.antiaddiction.dialog.ConfirmDialog;
import com.fennotix.sdk.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RealNameTest extends GameTestCase {

    /**
     * BAD_ID differs from ADULT_ID only in its last digit and is refused with BAD_ID_MSG.
     */
    private static final String ADULT_ID = "110101199003071233";
    private static final String BAD_ID = "110101199003071234";
    private static final String BAD_ID_MSG = "身份证号码无效";

    /** sdkVerifyIdCard: refused before login, a bad number fails with the server's message, a good one verifies. */
    @Test
    public void verifyIdCardChecksTheNumber() throws Exception {
        Answer early = new Answer();
        sdk.sdkVerifyIdCard("李雷", ADULT_ID, early);
        idle();
        // No user has logged in yet, so the call is refused with 10005.
        assertEquals(10005, early.code);

        String uid = new JSONObject(loginAsVisitor().success).getString("userId");
        // A new visitor stays unverified until a good number passes.
        assertFalse(sdk.sdkGetRealNameStatus());
        Answer bad = verify(BAD_ID);
        assertEquals(10001, bad.code);
        assertEquals(BAD_ID_MSG, bad.msg);
        // A failed verify leaves the status unchanged.
        assertFalse(sdk.sdkGetRealNameStatus());

        Answer good = verify(ADULT_ID);
        assertEquals("verify success.", good.success);
        assertTrue(sdk.sdkGetRealNameStatus());
        StubServer.Request sent = last("/verify/idcard");
        assertEquals(uid, sent.params.get("uid"));
        assertEquals("李雷", sent.params.get("name"));
        assertEquals(ADULT_ID, sent.params.get("id_card_number"));
    }

    /** A forced visitor registration gets a real-name dialog that cannot be closed; its submit completes the login. */
    @Test
    public void forcedRealNameDialogCompletesTheLogin() throws Exception {
        server.setRealNameForced(true);
        init();
        Answer login = new Answer();
        sdk.sdkLogin(activity, login);
        click(shown(LoginMainDialog.class), "quick_login_btn");
        ConfirmDialog dialog = shown(ConfirmDialog.class);
        // The close button is hidden, so the player cannot skip a forced check.
        assertEquals(View.GONE, view(dialog, "close_rl").getVisibility());

        ((EditText) view(dialog, "name_et")).setText("李雷");
        ((EditText) view(dialog, "id_card_et")).setText(BAD_ID);
        click(dialog, "submit_btn");
        // A refused number shows the server's message as a toast and keeps the dialog open.
        waitUntil(() -> BAD_ID_MSG.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        ((EditText) view(dialog, "id_card_et")).setText(ADULT_ID);
        click(dialog, "submit_btn");
        waitUntil(() -> login.calls > 0 && !dialog.isShowing());
        JSONObject user = new JSONObject(login.success);
        assertTrue(user.getBoolean("isVerify"));
        assertEquals("1990-03-07", user.getString("userBirth"));
        StubServer.Request sent = last("/verify/idcard");
        assertEquals("1", sent.params.get("type"));
        assertEquals(user.getString("userId"), sent.params.get("uid"));
        // Still one /login/index: verifying completes the held login instead of logging in again.
        assertEquals(1, server.requests("/login/index").size());
        assertTrue(sdk.sdkGetRealNameStatus());
    }

    private Answer verify(String idCard) {
        Answer answer = new Answer();
        sdk.sdkVerifyIdCard("李雷", idCard, answer);
        waitUntil(() -> answer.calls > 0);
        return answer;
    }

    /**
     * Returns the newest request for path; with none recorded, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private StubServer.Request last(String path) {
        List<StubServer.Request> list = server.requests(path);
        return list.get(list.size() - 1);
    }
}
