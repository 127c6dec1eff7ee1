/*
 * Starts a StubServer and points the SDK at it through the tn.api.host system property. It grants
 * three permissions on the Robolectric application, then builds and sets up ExampleActivity, whose
 * onCreate starts init and login. It pumps the main looper until a showing LoginMainDialog appears
 * or polling gives up, then prints each path the server recorded and the dialog found. Nothing is
 * asserted; the outcome is only printed.
 */
package com.fennotix.sdk.example;

import android.app.Dialog;
import android.os.Looper;

import com.fennotix.sdk.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example game under Robolectric, its Android host here, against the stand-in server:
 * init, then login, until the SDK's login screen shows. The storage and phone permissions count
 * as granted by the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer(0);
        server.start();
        // Set before the Activity is built, because setup() runs onCreate, which starts sdkInit at
        // once.
        System.setProperty("tn.api.host", server.baseUrl());
        System.out.println("[host] stand-in server at " + server.baseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE");
        try {
            Robolectric.buildActivity(ExampleActivity.class).setup();
            Dialog dialog = null;
            // The loop runs at most 200 rounds of idling plus a 50 ms sleep, so polling gives up
            // after roughly 200 × 50 ms = 10 s.
            for (int i = 0; i < 200 && dialog == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Dialog latest = ShadowDialog.getLatestDialog();
                if (latest != null && latest.isShowing()
                        && latest.getClass().getSimpleName().equals("LoginMainDialog")) {
                    dialog = latest;
                }
                Thread.sleep(50);
            }
            for (StubServer.Request request : server.requests()) {
                System.out.println("[host] server got " + request.path);
            }
            System.out.println("[host] showing: " + (dialog == null ? "nothing" : dialog.getClass().getName()));
        } finally {
            // Runs even when setup or the polling throws, so the server is stopped in every case.
            server.stop();
        }
    }
}
