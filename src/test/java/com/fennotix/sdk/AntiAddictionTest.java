/*
 * Checks where the heartbeat's anti-addiction notices go: to the game's TNAntiAddictionCallback
 * when one is set, otherwise to the SDK's own dialogs. Each test logs in as a visitor and enters a
 * role, then drives one poll at a time with heartbeat(). Between polls it changes what the server
 * answers, either by forcing real-name or by setting its clock, so each poll yields the next code.
 */
package com.fennotix.sdk;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennotix.sdk.api.callback.TNAntiAddictionCallback;
import com.fennotix.sdk.inland.sdk.antiaddiction.dialog.AntiAddictionDialog;
import com.fennotix.sdk.inland.sdk.antiaddiction.dialog.ConfirmDialog;
import com.fennotix.sdk.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AntiAddictionTest extends GameTestCase {

    /**
     * Used on both paths, by sdkVerifyIdCard and by typing it into the forced dialog.
     */
    private static final String MINOR_ID = "110101201501011233";
    private static final String REAL_NAME_OFFERED = "建议完成实名认证";
    private static final String REAL_NAME_FORCED = "根据国家规定，请先完成实名认证后继续游戏";
    /**
     * The expected texts are compared exactly, so any change in the wording breaks these asserts.
     */
    private static final String NOT_ALLOWED_TIME = "根据国家规定，未成年人仅可在周五、周六、周日 20:00-21:00 进行游戏";
    private static final String TIME_TOO_LONG = "根据国家规定，您今日的游戏时长已达上限";

    /** The game's anti-addiction callback, recording each notice. */
    private static class Notices implements TNAntiAddictionCallback {
        final List<String> got = new ArrayList<>();

        @Override
        public void onNeedRealName(boolean forced, String msg) {
            got.add("needRealName " + forced + " " + msg);
        }

        @Override
        public void onNotAllowTime(String msg) {
            got.add("notAllowTime " + msg);
        }

        @Override
        public void onTimeTooLong(String msg) {
            got.add("timeTooLong " + msg);
        }
    }

    /** Each heartbeat code reaches the game's callback (not a dialog): 2, -113, -111, then -112 after an hour's play. */
    @Test
    public void heartbeatCodesReachTheCallback() {
        final Notices notices = new Notices();
        sdk.sdkSetAntiAdditionCallback(notices);
        loginAsVisitor();
        enterRole();
        // Counted after login and role entry, so the last assert sees only dialogs opened by the
        // heartbeats.
        int dialogs = ShadowDialog.getShownDialogs().size();

        heartbeat();
        waitUntil(() -> notices.got.size() == 1);
        server.setRealNameForced(true);
        heartbeat();
        waitUntil(() -> notices.got.size() == 2);

        // Once verified, later polls no longer ask for real-name, so the clock alone picks the
        // next code.
        Answer verified = new Answer();
        sdk.sdkVerifyIdCard("张小明", MINOR_ID, verified);
        waitUntil(() -> verified.calls > 0);
        // 2024-06-03 is a Monday, and shanghai() gives 10:05, outside the allowed play hours.
        server.setClock(shanghai(2024, 6, 3, 10));
        heartbeat();
        waitUntil(() -> notices.got.size() == 3);

        // 2024-06-07 is a Friday at 20:05, inside the allowed hour, so only the play time can end
        // it.
        server.setClock(shanghai(2024, 6, 7, 20));
        // Each poll sends polltime 300 (asserted below). Twelve polls add up to 3600, the hour of
        // play after which -112 is expected.
        for (int i = 0; i < 12; i++) {
            heartbeat();
        }
        waitUntil(() -> notices.got.size() == 4);

        assertEquals(Arrays.asList("needRealName false " + REAL_NAME_OFFERED, "needRealName true " + REAL_NAME_FORCED,
                "notAllowTime " + NOT_ALLOWED_TIME, "timeTooLong " + TIME_TOO_LONG), notices.got);
        // The first poll carries polltime 300 and the role id "r1" given by enterRole as drid.
        StubServer.Request poll = server.requests("/verify/polling").get(0);
        assertEquals("300", poll.params.get("polltime"));
        assertEquals("r1", poll.params.get("drid"));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** Without the callback the heartbeat shows the real-name dialog (closeable, then forced and submitted) and the tips dialog. */
    @Test
    public void withoutCallbackHeartbeatShowsDialogs() {
        loginAsVisitor();
        enterRole();

        heartbeat();
        ConfirmDialog offered = shown(ConfirmDialog.class);
        assertEquals(View.VISIBLE, view(offered, "close_rl").getVisibility());
        // Closing the offered dialog is allowed because it is closeable. The next poll still
        // reaches the server.
        click(offered, "close_rl");
        waitUntil(() -> !offered.isShowing());

        server.setRealNameForced(true);
        heartbeat();
        ConfirmDialog forced = shown(ConfirmDialog.class);
        assertEquals(View.GONE, view(forced, "close_rl").getVisibility());
        assertEquals(REAL_NAME_FORCED, ShadowToast.getTextOfLatestToast());
        ((EditText) view(forced, "name_et")).setText("张小明");
        ((EditText) view(forced, "id_card_et")).setText(MINOR_ID);
        // Submitting calls the three-argument path, with no uid, so the request type asserted
        // below is "2".
        click(forced, "submit_btn");
        waitUntil(() -> !forced.isShowing());
        assertTrue(sdk.sdkGetRealNameStatus());
        assertEquals("2", last("/verify/idcard").params.get("type"));

        server.setClock(shanghai(2024, 6, 3, 10));
        heartbeat();
        AntiAddictionDialog tips = shown(AntiAddictionDialog.class);
        assertEquals(NOT_ALLOWED_TIME, ((TextView) view(tips, "tips_tv")).getText().toString());
        assertEquals(View.VISIBLE, view(tips, "exit_btn").getVisibility());
    }

    /**
     * Newest request for the path; with none recorded, get(-1) throws IndexOutOfBoundsException.
     */
    private StubServer.Request last(String path) {
        List<StubServer.Request> list = server.requests(path);
        return list.get(list.size() - 1);
    }

    /**
     * Builds the instant for hour:05 in Asia/Shanghai whatever the JVM's default zone. For
     * example, shanghai(2024, 6, 3, 10) is 02:05 UTC.
     */
    private static long shanghai(int year, int month, int day, int hour) {
        return ZonedDateTime.of(year, month, day, hour, 5, 0, 0, ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
    }
}
