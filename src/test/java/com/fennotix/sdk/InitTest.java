package com.fennotix.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennotix.sdk.framework.view.common.TNTipsDialog;
import com.fennotix.sdk.inland.own.account.ui.LoginMainDialog;
import com.fennotix.sdk.inland.sdk.SdkCore;
import com.fennotix.sdk.inland.sdk.common.NoticeDialog;
import com.fennotix.sdk.inland.sdk.network.NetworkCheckDialog;
import com.fennotix.sdk.inland.sdk.update.UpdateDialog;
import com.fennotix.sdk.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InitTest extends GameTestCase {

    /**
     * Application start reads tiny_sdk.ini in test mode: init registers the device, hands the game
     * its id, and the requests carry the channel's game id, channel and refer.
     */
    @Test
    public void initGivesTheDeviceIdAndRequestsCarryTheChannelConfig() throws Exception {
        Answer answer = init();
        assertEquals(1, answer.calls);
        assertNotNull(new JSONObject(answer.success).getString("sdkDeviceId"));
        // The mapi and sapi init endpoints must both carry the same channel values.
        for (String path : new String[]{"/mapi.sdkplatform.example/active/init", "/sapi.sdkplatform.example/active/init"}) {
            Map<String, String> p = server.requests(path).get(0).params;
            assertEquals("1001", p.get("gid"));
            assertEquals("1", p.get("pid"));
            assertEquals("official", p.get("refer"));
        }
    }

    /** A config the SDK cannot read fails init once, with no success after it. */
    @Test
    public void unreadableConfigFailsInitOnlyOnce() {
        server.setPagesConfigured(false);
        final Answer answer = new Answer();
        sdk.sdkInit(activity, answer);
        waitUntil(() -> answer.calls > 0);
        // Exactly one call: the failure is not followed by a later success.
        assertEquals(1, answer.calls);
        assertEquals(10005, answer.code);
    }

    /** sdkInit without a callback is refused with the SDK's null-parameter exception. */
    @Test
    public void initWithoutCallbackThrows() {
        sdk.sdkInit(activity, null);
        // The missing callback is only found when the posted work runs, so the throw comes out of
        // idle, wrapped; the root cause holds the message.
        Throwable thrown = assertThrows(RuntimeException.class, GameTestCase::idle);
        while (thrown.getCause() != null) {
            thrown = thrown.getCause();
        }
        assertTrue(thrown.getMessage().contains("please check sdkInit api"));
    }

    /** An unreachable server is tried again after 1 s and 2 s, then init fails with 10002; a later init succeeds. */
    @Test
    public void unreachableServerIsRetriedThenFails() throws Exception {
        // The port is kept so the new server answers at the host set in startGame.
        int port = server.port();
        server.stop();
        Answer failed = new Answer();
        long start = SystemClock.uptimeMillis();
        sdk.sdkInit(activity, failed);
        waitUntil(() -> failed.calls > 0);
        // The retries after 1 s and 2 s mean at least 3000 ms of clock pass before the failure.
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
        assertEquals(1, failed.calls);
        assertEquals(10002, failed.code);

        server = new StubServer(port);
        server.start();
        Answer answer = init();
        assertNotNull(new JSONObject(answer.success).getString("sdkDeviceId"));
    }

    /** Offline, init shows the network dialog; cancelling it while still offline fails init with 10002. */
    @Test
    public void offlineInitFailsWhenTheNetworkDialogIsCancelled() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Answer answer = new Answer();
        sdk.sdkInit(activity, answer);
        shown(NetworkCheckDialog.class).cancel();
        waitUntil(() -> answer.calls > 0);
        assertEquals(10002, answer.code);
        // Nothing reached the server while offline.
        assertTrue(server.requests().isEmpty());
    }

    /**
     * In maintenance the server's notice page shows and the SDK stays uninitialised (a login waits)
     * until its time is up; its back-to-game control asks the game to exit.
     */
    @Test
    public void maintenanceNoticeHoldsTheLoginUntilItEnds() {
        server.setMaintenance(1);
        Answer answer = new Answer();
        sdk.sdkInit(activity, answer);
        NoticeDialog notice = shown(NoticeDialog.class);
        // The init callback has already been called while the notice is still showing.
        assertEquals(1, answer.calls);
        Answer login = new Answer();
        sdk.sdkLogin(activity, login);
        Answer exit = new Answer();
        sdk.sdkGameExit(activity, exit);
        idle();
        // The login and exit calls made during maintenance leave the SDK uninitialised.
        assertFalse(SdkCore.isInitialized());

        TextView back = view(notice, "back_game_btn");
        assertEquals("退出游戏", back.getText().toString());
        back.performClick();
        idle();
        // The back-to-game control makes the exit call succeed.
        assertEquals("init success.", exit.success);

        // The held login shows its dialog when maintenance ends, without being called again.
        shown(LoginMainDialog.class);
        assertFalse(notice.isShowing());
        assertTrue(SdkCore.isInitialized());
    }

    /**
     * An offered update shows the server's text before init ends; confirm downloads the file with its
     * progress into the cache and starts the installer through the file provider; cancel finishes init.
     */
    @Test
    public void updateDownloadsAndStartsTheInstaller() throws Exception {
        server.offerUpdate("9.0", false);
        Answer answer = new Answer();
        sdk.sdkInit(activity, answer);
        UpdateDialog dialog = shown(UpdateDialog.class);
        assertEquals("新版本 9.0 已发布，请更新后进入游戏。", ((TextView) view(dialog, "content_tv")).getText().toString());
        click(dialog, "confirm_btn");
        // A second confirm on a tips dialog is needed before the download starts.
        click(shown(TNTipsDialog.class), "confirm_btn");

        TNTipsDialog install = shown(TNTipsDialog.class);
        assertEquals("下载完成，是否立即安装？", ((TextView) view(install, "tips_tv")).getText().toString());
        // The update dialog's progress bar reads 100 once the download is done.
        assertEquals(100, ((ProgressBar) view(dialog, "loading_pb")).getProgress());
        File file = new File(activity.getCacheDir(), "tn_update_files/update-9.0.apk");
        assertEquals("stand-in update package /files/update-9.0.apk",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        click(install, "confirm_btn");
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content", installer.getData().getScheme());
        // The authority must match the SDK's file provider, or the installer cannot read the file.
        assertEquals("com.fennotix.sdk.inland.tn.fileprovider", installer.getData().getAuthority());

        // Init stays pending while the update dialog shows; only cancel finishes it.
        assertEquals(0, answer.calls);
        click(dialog, "cancel_btn");
        waitUntil(() -> answer.calls > 0);
        assertNotNull(answer.success);
    }

    /** A forced update (utype 3) has no cancel button and cannot be backed out of. */
    @Test
    public void forcedUpdateCannotBeCancelled() {
        server.offerUpdate("9.0", true);
        Answer answer = new Answer();
        sdk.sdkInit(activity, answer);
        UpdateDialog dialog = shown(UpdateDialog.class);
        assertEquals(View.GONE, view(dialog, "cancel_btn").getVisibility());
        // Back must leave the dialog showing and init pending.
        dialog.onBackPressed();
        idle();
        assertTrue(dialog.isShowing());
        assertEquals(0, answer.calls);
    }
}
