package com.fennotix.sdk;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.common.TNConfirmDialog;
import com.fennotix.sdk.inland.own.common.TNWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterTest extends GameTestCase {

    private int logouts;

    /**
     * The user centre opens the window page with the player's token; the page's switchUser, once
     * confirmed, closes it and tells the game onLogout, after which the user centre stays shut.
     */
    @Test
    public void userCentreLogsOutThroughThePage() throws Exception {
        sdk.setLogoutCallback(() -> logouts++);
        Answer login = loginAsVisitor();
        sdk.sdkToUserCenter(activity);
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TNWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/page/usercenter.html", intent.getStringExtra("url"));
        String params = intent.getStringExtra("urlParams");
        assertEquals(new JSONObject(login.success).getString("token"), new JSONObject(params).getString("token"));

        TNWebActivity page = Robolectric.buildActivity(TNWebActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(ResUtil.getID("web_container", page))).getChildAt(0);
        assertEquals(intent.getStringExtra("url") + "?" + params, shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("tiny_sdk_user_h5");
        Method switchUser = bridge.getClass().getMethod("switchUser");
        switchUser.setAccessible(true);
        switchUser.invoke(bridge);
        click(shown(TNConfirmDialog.class), "cancel_btn");
        assertEquals(0, logouts);
        switchUser.invoke(bridge);
        click(shown(TNConfirmDialog.class), "confirm_btn");
        waitUntil(() -> logouts > 0);
        assertTrue(page.isFinishing());

        sdk.sdkToUserCenter(activity);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
