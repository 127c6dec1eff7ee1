package com.fennotix.sdk;

import com.fennotix.sdk.inland.own.common.ExitDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class ExitTest extends GameTestCase {

    private Answer exit(String button) {
        final Answer answer = new Answer();
        sdk.sdkGameExit(activity, answer);
        ExitDialog dialog = shown(ExitDialog.class);
        click(dialog, button);
        // The dialog is checked only after the answer arrives, because its dismissal may run on a
        // later looper turn.
        waitUntil(() -> answer.calls > 0);
        assertFalse(dialog.isShowing());
        return answer;
    }

    /** Before init the game's exit still goes through the SDK's exit dialog, and its exit button answers onSuccess. */
    @Test
    public void exitBeforeInit() {
        // The exit button gives the same success text as after init.
        assertEquals("init success.", exit("exit_btn").success);
    }

    /** After init the exit dialog's continue button answers onFail with the cancel code, its exit button onSuccess. */
    @Test
    public void exitDialogButtons() {
        loginAsVisitor();
        Answer stay = exit("continue_btn");
        // The continue button answers onFail with code 10005 and "user cancel.", not onSuccess.
        assertEquals(10005, stay.code);
        assertEquals("user cancel.", stay.msg);
        assertEquals("init success.", exit("exit_btn").success);
    }

    /** sdkGameExit without a callback is refused with the SDK's null-parameter exception. */
    @Test
    public void exitWithoutCallbackThrows() {
        // The call itself returns normally. The null check fails when idle runs the queued work.
        sdk.sdkGameExit(activity, null);
        Throwable thrown = assertThrows(RuntimeException.class, GameTestCase::idle);
        // The thrown exception may wrap the SDK's exception, so the check reads the message of the
        // innermost cause.
        while (thrown.getCause() != null) {
            thrown = thrown.getCause();
        }
        assertTrue(thrown.getMessage().contains("please check sdkGameExit api"));
    }
}
