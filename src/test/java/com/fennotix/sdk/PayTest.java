package com.fennotix.sdk;

import android.view.View;

import com.fennotix.sdk.api.TNPayInfo;
import com.fennotix.sdk.framework.view.common.TNTipsDialog;
import com.fennotix.sdk.inland.own.pay.dialog.PayDialog;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PayTest extends GameTestCase {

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
        server.setPaid(new JSONObject(loginAsVisitor().success).getString("userId"), true);
        final Answer answer = new Answer();
        sdk.sdkPay(activity, order(true), answer);
        PayDialog dialog = shown(PayDialog.class);
        assertEquals(View.GONE, view(dialog, "way_ll").getVisibility());
        click(dialog, "pay_btn");
        click(shown(TNTipsDialog.class), "confirm_btn");
        waitUntil(() -> answer.calls > 0);
        assertEquals("订单支付成功！", answer.success);
        assertEquals("6", server.requests("/cbk/banhao").get(0).params.get("money"));
    }
}
