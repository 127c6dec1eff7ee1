package com.fennotix.sdk;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.fennotix.sdk.api.TNSDKApi;
import com.fennotix.sdk.api.TNSubmitInfo;
import com.fennotix.sdk.api.callback.TNCallback;
import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.inland.own.account.ui.LoginMainDialog;
import com.fennotix.sdk.inland.sdk.SdkCore;
import com.fennotix.sdk.inland.sdk.antiaddiction.dialog.ConfirmDialog;
import com.fennotix.sdk.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * A game under test: the stand-in server, the game's activity and the SDK's one entry, with the
 * waits and clicks the tests need. The player has granted the storage and phone permissions.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {

    /** The stand-in server, new for each test. */
    protected StubServer server;

    protected TNSDKApi sdk;
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    /** What the SDK answered one call. */
    public static class Answer implements TNCallback {
        /**
         * Every callback counts, success or failure, so a test can check that exactly one arrived.
         */
        public int calls;
        public String success;
        public int code;
        public String msg;

        @Override
        public void onSuccess(String result) {
            calls++;
            success = result;
        }

        @Override
        public void onFail(int code, String msg) {
            calls++;
            this.code = code;
            this.msg = msg;
        }
    }

    @Before
    public void startGame() throws IOException {
        server = new StubServer(0);
        server.start();
        // Set before the activity is built, so requests in this test go to this test's server.
        System.setProperty("tn.api.host", server.baseUrl());
        // Granted up front so no permission prompt interrupts the flows under test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        sdk = TNSDKApi.getInstance();
        // setup() runs create, start and resume, so each test begins with the game in the
        // foreground.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, letting the server's replies arrive and the clock go on as it does,
     * until the condition holds.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // Up to 1000 rounds of 10 ms of looper clock plus 10 ms of real sleep: about 10 s of each
        // before giving up. The sleep gives replies from other threads time to arrive.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest showing dialog of this class, once there is one. */
    protected static <D extends Dialog> D shown(final Class<D> type) {
        // A one-slot array so the lambda can hand back what it found.
        final Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // Walks from the newest dialog back and stops at the first showing match, so an older
            // dialog of the same class is not picked over a newer one.
            for (int i = dialogs.size() - 1; i >= 0 && found[0] == null; i--) {
                if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                    found[0] = dialogs.get(i);
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    protected static <V extends View> V view(Dialog dialog, String id) {
        return dialog.findViewById(ResUtil.getID(id, dialog.getContext()));
    }

    protected static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        // Runs the work the click posted before the caller checks anything.
        idle();
    }

    /** Initialises the SDK and waits until it is ready for the login. */
    protected Answer init() {
        Answer answer = new Answer();
        sdk.sdkInit(activity, answer);
        // Waits on the SDK's ready flag, not on the callback, which can come earlier.
        waitUntil(SdkCore::isInitialized);
        return answer;
    }

    /** Logs in as a new visitor, skipping the offered real-name check. */
    protected Answer loginAsVisitor() {
        init();
        final Answer answer = new Answer();
        sdk.sdkLogin(activity, answer);
        click(shown(LoginMainDialog.class), "quick_login_btn");
        // This is the anti-addiction ConfirmDialog, not the one in the own dialog package that
        // FloatBallTest uses.
        click(shown(ConfirmDialog.class), "close_rl");
        // The login answer comes only after the dialog above is closed.
        waitUntil(() -> answer.calls > 0);
        return answer;
    }

    /** On the login dialog's account page, types this name and password and taps login. */
    protected static void accountLogin(Dialog main, String name, String pwd) {
        ((android.widget.EditText) view(main, "user_et")).setText(name);
        ((android.widget.EditText) view(main, "pwd_et")).setText(pwd);
        click(main, "login_btn");
    }

    /** Submits role entry, which starts the heartbeat. */
    protected void enterRole() {
        TNSubmitInfo info = new TNSubmitInfo();
        info.setSubmitType(TNSubmitInfo.TYPE_ENTER);
        info.setRoleId("r1");
        info.setServerId("s1");
        Answer answer = new Answer();
        sdk.sdkSubmitInfo(activity, info, answer);
        waitUntil(() -> answer.calls > 0);
    }

    /** Lets time pass until the next poll goes out, in steps short enough not to pass a second one. */
    protected void heartbeat() {
        // Counted first, so only a poll sent after this call ends the wait.
        final int sent = server.requests("/verify/polling").size();
        waitUntil(() -> {
            // Each step moves the looper clock by 10 s, so the 1000 steps of waitUntil cover about
            // 10,000 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return server.requests("/verify/polling").size() > sent;
        });
    }
}
