/*
 * Moves the game activity through its lifecycle with the Robolectric controller and checks how the
 * SDK follows it. Pausing holds a restored network until resume, and an activity result carries
 * album picks to a web page's file chooser. Destroying the activity stops the game's callbacks,
 * and the first background after login holds the heartbeat. Each test reaches its starting state
 * through GameTestCase helpers such as init, loginAsVisitor and shown, then drives the activity
 * and checks what the dialogs, the game or the server see.
 */
package com.fennotix.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.fennotix.sdk.framework.album.AlbumPickActivity;
import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.inland.own.account.ui.LoginMainDialog;
import com.fennotix.sdk.inland.sdk.common.NoticeDialog;
import com.fennotix.sdk.inland.sdk.network.NetworkCheckDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LifecycleTest extends GameTestCase {

    /**
     * Offline, the login waits behind the network dialog; a connection that comes back while the
     * game is paused continues the login only when the game resumes.
     */
    @Test
    public void pauseHoldsTheRestoredNetworkUntilResume() {
        init();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved before going offline so the same network can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        sdk.sdkLogin(activity, new Answer());
        NetworkCheckDialog dialog = shown(NetworkCheckDialog.class);

        // Pausing first is the point of the test: the connectivity change arrives while paused and
        // must not dismiss the dialog yet.
        controller.pause();
        shadowOf(cm).setActiveNetworkInfo(online);
        // The test sends the connectivity broadcast itself so the SDK's receiver sees the restored
        // network.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(dialog.isShowing());

        controller.resume();
        shown(LoginMainDialog.class);
        assertFalse(dialog.isShowing());
    }

    /** The game's activity result brings the images picked in the album to the web page's file chooser. */
    @Test
    public void activityResultReachesTheFileChooser() {
        // Maintenance keeps the notice dialog up, giving a WebView whose chrome client can open a
        // file chooser.
        server.setMaintenance(60);
        sdk.sdkInit(activity, new Answer());
        NoticeDialog notice = shown(NoticeDialog.class);
        WebView web = (WebView) ((ViewGroup) view(notice, "web_container")).getChildAt(0);
        final Uri[][] picked = new Uri[1][];
        // Only the value callback is used; the picked URIs land in picked[0] once the result is
        // routed back.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> picked[0] = value, null);

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AlbumPickActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1845, request.requestCode);
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "pic.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The picker lists media images, so one image is inserted and the read permission granted
        // before the picker is built.
        Uri inserted = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        AlbumPickActivity picker = Robolectric.buildActivity(AlbumPickActivity.class, request.intent).setup().get();
        ListView list = picker.findViewById(ResUtil.getID("album_lv", picker));
        // Selects the first row, the inserted image, before confirming.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        picker.findViewById(ResUtil.getID("confirm_btn", picker)).performClick();

        // Feeds the picker's result back to the game activity; the SDK must pass it on to the
        // chooser callback.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertArrayEquals(new Uri[]{inserted}, picked[0]);
    }

    /** Once the finishing activity is stopped and destroyed, the game's callbacks are no longer called. */
    @Test
    public void finishingTheActivityStopsTheCallbacks() {
        init();
        Answer before = new Answer();
        sdk.sdkGetNotice(activity, 1, "s1", before);
        idle();
        // Before teardown the call still answers, here with the not-logged-in error.
        assertEquals("sdk not login.", before.msg);

        activity.finish();
        // The activity goes through pause, stop and destroy so the SDK sees a full teardown.
        controller.pause().stop().destroy();
        idle();
        Answer after = new Answer();
        sdk.sdkGetNotice(activity, 1, "s1", after);
        idle();
        // No answer at all now, not even the not-logged-in error seen before.
        assertEquals(0, after.calls);
    }

    /**
     * The first trip to the background after the login holds the heartbeat, however long it
     * lasts; the resume lets it go on.
     */
    @Test
    public void firstBackgroundHoldsTheHeartbeat() {
        loginAsVisitor();
        enterRole();

        // Only pause and stop, so the game stays in the background for the whole wait.
        controller.pause().stop();
        final int[] steps = {0};
        // Each step advances the main looper by 10 s; 90 steps cover 900 s, long enough for
        // polling to run if it were not held.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return ++steps[0] == 90;
        });
        assertEquals(0, server.requests("/verify/polling").size());

        // Start and resume return the game to the foreground, after which the heartbeat is
        // expected to go on.
        controller.start().resume();
        heartbeat();
    }
}
