package com.fennotix.sdk;

import android.view.View;
import android.widget.TextView;

import com.fennotix.sdk.api.TNPayInfo;
import com.fennotix.sdk.framework.view.common.TNConfirmDialog;
import com.fennotix.sdk.framework.view.common.TNTipsDialog;
import com.fennotix.sdk.inland.own.pay.dialog.PayDialog;
import com.fennotix.sdk.inland.own.pay.helper.wx.WxPayHelper;
import com.fennotix.sdk.inland.own.pay.helper.wx.WxPayRequest;
import com.fennotix.sdk.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PayTest extends GameTestCase {

    /**
     * One fixed order; test selects the test-payment path. The money must be a whole number: "6.5"
     * is refused in payErrorPaths.
     */
    private static TNPayInfo order(boolean test) {
        TNPayInfo info = new TNPayInfo();
        info.setPayOrderId("G1001");
        info.setPayOrderName("60 元宝");
        info.setPayMoney("6");
        info.setPayServerId("s1");
        info.setPayRoleId("r1");
        info.setPayRoleName("勇者");
        info.setPayRoleLevel("10");
        info.setPayTestEv(test);
        return info;
    }

    /** The game's test payment skips the pay ways and delivers through the test delivery once paid. */
    @Test
    public void testPaymentDeliversOncePaid() throws Exception {
        // The user is marked paid on the stub so the test delivery at /cbk/banhao succeeds;
        // unpaid, the game gets "发货失败，请重新支付！".
        server.setPaid(new JSONObject(loginAsVisitor().success).getString("userId"), true);
        final Answer answer = new Answer();
        sdk.sdkPay(activity, order(true), answer);
        PayDialog dialog = shown(PayDialog.class);
        // A test payment hides the pay-way list.
        assertEquals(View.GONE, view(dialog, "way_ll").getVisibility());
        click(dialog, "pay_btn");
        click(shown(TNTipsDialog.class), "confirm_btn");
        waitUntil(() -> answer.calls > 0);
        assertEquals("订单支付成功！", answer.success);
        assertEquals("6", server.requests("/cbk/banhao").get(0).params.get("money"));
    }

    /**
     * A payment orders on mpay, then orders the chosen way on spay: WeChat (default, not installed
     * here) and the unpaid Alipay stand-in offer to go on, and giving up fails to the game.
     */
    @Test
    public void payWaysFailToTheGameWhenThePlayerGivesUp() throws Exception {
        JSONObject user = new JSONObject(loginAsVisitor().success);
        final Answer wx = new Answer();
        sdk.sdkPay(activity, order(false), wx);
        PayDialog dialog = shown(PayDialog.class);
        // The mpay order is placed when the dialog opens, with the game's order id, server id and
        // the logged-in user.
        Map<String, String> ordered = server.requests("/mpay.sdkplatform.example/order/index").get(0).params;
        assertEquals("G1001", ordered.get("doid"));
        assertEquals("s1", ordered.get("dsid"));
        assertEquals(user.getString("userId"), ordered.get("uid"));
        assertEquals(user.getString("userName"), ordered.get("uname"));
        assertEquals(View.VISIBLE, view(dialog, "way_ll").getVisibility());

        click(dialog, "pay_btn");
        TNConfirmDialog retry = shown(TNConfirmDialog.class);
        // WeChat is not installed under Robolectric, so both the toast and the retry dialog
        // appear.
        assertEquals("微信未安装，请安装！", ShadowToast.getTextOfLatestToast());
        assertEquals("支付失败，是否继续支付？", ((TextView) view(retry, "tips_tv")).getText().toString());
        click(retry, "cancel_btn");
        waitUntil(() -> wx.calls > 0);
        assertEquals(10005, wx.code);
        assertEquals("wechat pay fail.", wx.msg);
        assertEquals("wxpay", server.requests("/spay.sdkplatform.example/order/index").get(0).params.get("pway"));

        final Answer ali = new Answer();
        sdk.sdkPay(activity, order(false), ali);
        dialog = shown(PayDialog.class);
        // Switches the pay way to Alipay.
        click(dialog, "zfb_pay_rl");
        click(dialog, "pay_btn");
        // Confirming the retry keeps the dialog open and tells the game nothing yet.
        click(shown(TNConfirmDialog.class), "confirm_btn");
        assertTrue(dialog.isShowing());
        assertEquals(0, ali.calls);
        click(dialog, "pay_btn");
        click(shown(TNConfirmDialog.class), "cancel_btn");
        waitUntil(() -> ali.calls > 0);
        assertEquals("alipay pay fail.", ali.msg);
        int alipay = 0;
        for (StubServer.Request r : server.requests("/spay.sdkplatform.example/order/index")) {
            alipay += "alipay".equals(r.params.get("pway")) ? 1 : 0;
        }
        // Each of the two Alipay attempts places its own spay order.
        assertEquals(2, alipay);
    }

    /**
     * Pay fails with 10005 before init, for illegal params and before login; an unpaid test
     * delivery and the server's refusal of the order reach the game too. A WeChat request built
     * without a callback, with WeChat not installed, only shows the tip.
     */
    @Test
    public void payErrorPaths() throws Exception {
        TNPayInfo bad = order(false);
        // This fails with the parameter message while the SDK is not yet initialised, so
        // parameters are checked before init and login.
        bad.setPayMoney("6.5");
        fails(10005, "param is illegal, please check!", bad);
        fails(10005, "sdk not initial.", order(false));
        init();
        fails(10005, "sdk not login.", order(false));
        loginAsVisitor();

        final Answer unpaid = new Answer();
        sdk.sdkPay(activity, order(true), unpaid);
        click(shown(PayDialog.class), "pay_btn");
        waitUntil(() -> unpaid.calls > 0);
        assertEquals(10005, unpaid.code);
        assertEquals("发货失败，请重新支付！", unpaid.msg);

        // A new server on the same port, which does not know the account, refuses the order.
        int port = server.port();
        // Same port, so the SDK's base url still reaches the new server.
        server.stop();
        server = new StubServer(port);
        server.start();
        fails(10001, "账号不存在", order(false));

        // Reset so the assertion below sees only the toast from this request.
        ShadowToast.reset();
        // Built without a callback, so the tip is the only result.
        WxPayHelper.getInstance().submit(new WxPayRequest.Builder().setActivity(activity).setAppId("wx1").build());
        idle();
        assertEquals("微信未安装，请安装！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs one pay call and expects it to fail with exactly this code and message.
     */
    private void fails(int code, String msg, TNPayInfo info) {
        final Answer answer = new Answer();
        sdk.sdkPay(activity, info, answer);
        waitUntil(() -> answer.calls > 0);
        assertEquals(code, answer.code);
        assertEquals(msg, answer.msg);
    }
}
