package com.fennotix.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.fennotix.sdk.framework.utils.DeviceUtils;
import com.fennotix.sdk.inland.own.account.model.UserInfoManager;
import com.fennotix.sdk.inland.own.account.ui.LoginMainDialog;
import com.fennotix.sdk.inland.own.account.ui.WelcomeDialog;
import com.fennotix.sdk.inland.sdk.SdkPreferences;
import com.fennotix.sdk.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StoredDataTest extends GameTestCase {

    private SharedPreferences prefs() {
        // The SDK's own preferences file, read directly to see what is stored.
        return activity.getSharedPreferences("tn_inland_sdk", Context.MODE_PRIVATE);
    }

    private Map<String, String> lastLogin() {
        List<StubServer.Request> logins = server.requests("/login/index");
        return logins.get(logins.size() - 1).params;
    }

    /** The visitor account is stored encrypted and read back: the last account logs in by itself, the stored visitor (a file on shared storage) by the quick button. */
    @Test
    public void storedAccountLogsInAgain() throws Exception {
        // With storage mounted, the visitor is also written to a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String name = new JSONObject(loginAsVisitor().success).getString("userName");
        String duid = SdkPreferences.getDuid();
        // Neither the name nor the duid may appear as plain text in the preferences.
        assertFalse(prefs().getAll().toString().contains(name));
        assertFalse(prefs().getAll().toString().contains(duid));
        // The visitor file lives under .CH_tn on external storage and is named after the device
        // manufacturer.
        File visitorFile = new File(Environment.getExternalStorageDirectory(), ".CH_tn/" + DeviceUtils.getManufacturer() + "_Visitor");
        assertTrue(visitorFile.length() > 0);
        assertFalse(new String(Files.readAllBytes(visitorFile.toPath()), StandardCharsets.UTF_8).contains(name));

        final Answer again = new Answer();
        sdk.sdkLogin(activity, again);
        // No click is made: the last account logs in silently.
        waitUntil(() -> again.calls > 0);
        assertEquals(name, new JSONObject(again.success).getString("userName"));
        assertEquals(name, lastLogin().get("uname"));
        assertEquals(duid, lastLogin().get("duid"));

        final Answer quick = new Answer();
        sdk.sdkLogin(activity, quick);
        // After the account button, the quick button reuses the stored visitor: source is "yk",
        // and /yk/reg still holds only the first registration.
        click(shown(WelcomeDialog.class), "account_btn");
        click(shown(LoginMainDialog.class), "quick_login_btn");
        waitUntil(() -> quick.calls > 0);
        assertEquals(name, new JSONObject(quick.success).getString("userName"));
        assertEquals("yk", lastLogin().get("source"));
        assertEquals(1, server.requests("/yk/reg").size());
    }

    /** Values an older version stored as plain text read back as they are. */
    @Test
    public void plainStoredTextReadsAsItIs() {
        // commit() writes synchronously, so the reads below see these unencrypted values.
        prefs().edit().putString("sdk_duid", "0123456789abcdef0123456789abcdef")
                .putString("user_record", "[{\"userId\":\"100001\",\"userName\":\"yk100001\",\"userPwd\":\"pw\"}]")
                .commit();
        assertEquals("0123456789abcdef0123456789abcdef", SdkPreferences.getDuid());
        assertEquals("yk100001", UserInfoManager.loadUsers().getFirst().getUserName());
    }
}
