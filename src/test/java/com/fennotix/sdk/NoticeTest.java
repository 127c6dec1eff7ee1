package com.fennotix.sdk;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.fennotix.sdk.inland.sdk.common.NoticeDialog;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeTest extends GameTestCase {

    /** sdkShowNotice asks the server for notice type and server id (act 2), opens the notice page and gives the game its url. */
    @Test
    public void showNoticeOpensTheServersPage() {
        // Both notice calls need a logged-in user; see noticeErrorPaths.
        loginAsVisitor();
        final Answer answer = new Answer();
        sdk.sdkShowNotice(activity, 3, "s7", answer);
        waitUntil(() -> answer.calls > 0);
        Map<String, String> p = server.requests("/gnotice/index").get(0).params;
        assertEquals("3", p.get("notice_type"));
        assertEquals("s7", p.get("dsid"));
        // act is 2 for sdkShowNotice and 1 for sdkGetNotice.
        assertEquals("2", p.get("act"));
        // The url is passed as the failure message so a mismatch shows it.
        assertTrue(answer.success, answer.success.startsWith(server.baseUrl() + "/page/notice.html"));
        NoticeDialog dialog = shown(NoticeDialog.class);
        // The WebView is the first child added to web_container; it must load the same url the
        // game was given.
        WebView web = (WebView) ((ViewGroup) view(dialog, "web_container")).getChildAt(0);
        assertEquals(answer.success, shadowOf(web).getLastLoadedUrl());
    }

    /** sdkGetNotice sends type, server id, act 1 and the ext, and gives the game the url without a dialog. */
    @Test
    public void getNoticeGivesTheUrl() {
        loginAsVisitor();
        final Answer answer = new Answer();
        sdk.sdkGetNotice(activity, 5, "s8", "e1", answer);
        waitUntil(() -> answer.calls > 0);
        Map<String, String> p = server.requests("/gnotice/index").get(0).params;
        assertEquals("5", p.get("notice_type"));
        assertEquals("s8", p.get("dsid"));
        assertEquals("1", p.get("act"));
        assertEquals("e1", p.get("extend"));
        assertTrue(answer.success, answer.success.startsWith(server.baseUrl() + "/page/notice.html"));
    }

    /** Both notice calls answer 10005 before init and before login; a null server id is refused with an exception. */
    @Test
    public void noticeErrorPaths() {
        Answer show = new Answer();
        Answer get = new Answer();
        sdk.sdkShowNotice(activity, 1, "s1", show);
        sdk.sdkGetNotice(activity, 1, "s1", get);
        // Nothing is awaited here, so idle() runs before the answers are read.
        idle();
        assertEquals("sdk not initial.", show.msg);
        assertEquals("sdk not initial.", get.msg);
        init();
        sdk.sdkShowNotice(activity, 1, "s1", show);
        sdk.sdkGetNotice(activity, 1, "s1", get);
        idle();
        assertEquals(10005, show.code);
        assertEquals("sdk not login.", show.msg);
        assertEquals(10005, get.code);
        assertEquals("sdk not login.", get.msg);
        // A null server id gets no answer; the failure surfaces as an exception when idle() runs
        // the queued work.
        sdk.sdkGetNotice(activity, 1, null, get);
        Throwable thrown = assertThrows(RuntimeException.class, GameTestCase::idle);
        // The message sits on the innermost cause, so the chain is followed to its root.
        while (thrown.getCause() != null) {
            thrown = thrown.getCause();
        }
        assertTrue(thrown.getMessage().contains("please check sdkGetNotice api"));
    }
}
