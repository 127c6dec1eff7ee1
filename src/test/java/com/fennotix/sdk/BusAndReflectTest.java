/*
 * Pins down how the event bus delivers: only to receivers whose parameter class is the event's
 * exact class, on the posting thread or the main thread by mode, and not after an unregister. The
 * last test instead checks that a notice request with a String ext reaches the server with that
 * ext. Worker posts are joined before asserting, and main-thread deliveries appear only after the
 * looper idles.
 */
package com.fennotix.sdk;

import android.os.Looper;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.inland.sdk.common.NoticeDialog;
import com.fennotix.sdk.stub.StubServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BusAndReflectTest extends GameTestCase {

    public static class Event {
    }

    /**
     * A subclass of Event, used to show that Event receivers do not get it.
     */
    public static class SubEvent extends Event {
    }

    /** Records "receiver thread" for each delivery. */
    public static class Receiver {
        /**
         * Worker-thread deliveries add to it off the main thread.
         */
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Receiver that onEvent unregisters, set on both sides in unregisterDuringDispatch.
         */
        Receiver other;

        void record(String name) {
            // A plain worker thread has no looper, so it records "worker".
            got.add(name + " " + (Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker"));
        }

        /**
         * Default mode; the asserts show it runs on the posting thread.
         */
        @BusReceiver
        public void onEvent(Event event) {
            record("sender");
            if (other != null) {
                Bus.getDefault().unregister(other);
            }
        }

        @BusReceiver(mode = Bus.EventMode.Main)
        public void onEventOnMain(Event event) {
            record("main");
        }

        @BusReceiver
        public void onSubEvent(SubEvent event) {
            record("sub");
        }

        /**
         * Not annotated, so no "plain" entry is ever expected.
         */
        public void notAReceiver(Event event) {
            record("plain");
        }
    }

    private static void postFromWorker(final Object event) throws InterruptedException {
        Thread worker = new Thread(() -> Bus.getDefault().post(event));
        worker.start();
        // Join makes the Sender-mode delivery finished before asserting; Main-mode ones stay
        // queued until idle().
        worker.join();
    }

    /** Receivers get exactly their parameter's class; Sender mode runs on the posting thread, Main mode on the main thread. */
    @Test
    public void busDeliversByExactClassAndMode() throws Exception {
        Receiver receiver = new Receiver();
        Bus.getDefault().register(receiver);
        // Registered twice, yet the asserts expect one delivery per method.
        Bus.getDefault().register(receiver);

        Bus.getDefault().post(new Event());
        // Sorted because the order of the two deliveries is not fixed.
        Collections.sort(receiver.got);
        assertEquals(Arrays.asList("main main", "sender main"), receiver.got);

        receiver.got.clear();
        Bus.getDefault().post(new SubEvent());
        // SubEvent reaches only onSubEvent, not the two Event receivers.
        assertEquals(Collections.singletonList("sub main"), receiver.got);

        receiver.got.clear();
        postFromWorker(new Event());
        // From a worker the Main-mode delivery has not run yet; idle() below adds "main main".
        assertEquals(Collections.singletonList("sender worker"), receiver.got);
        idle();
        assertEquals(Arrays.asList("sender worker", "main main"), receiver.got);
    }

    /** A receiver unregistered during a dispatch, or before its Main delivery runs, gets nothing more. */
    @Test
    public void unregisterDuringDispatch() throws Exception {
        Receiver first = new Receiver();
        Receiver second = new Receiver();
        first.other = second;
        second.other = first;
        Bus.getDefault().register(first);
        Bus.getDefault().register(second);

        Bus.getDefault().post(new Event());
        // first gets both deliveries and unregisters second during its own, so second gets none
        // and never unregisters first.
        assertEquals(2, first.got.size());
        assertTrue(second.got.isEmpty());

        Receiver late = new Receiver();
        Bus.getDefault().register(late);
        postFromWorker(new Event());
        // Unregistered after the post but before idle(), so its queued main delivery is dropped.
        Bus.getDefault().unregister(late);
        idle();
        assertEquals(Collections.singletonList("sender worker"), late.got);
    }

    /** ReflectUtils picks the most specific overload: a String ext reaches sdkShowNotice(Activity, String, String, String). */
    @Test
    public void showNoticeWithTextExtUsesTheTextOverload() {
        // Logged in first, so the request can carry a token.
        loginAsVisitor();
        sdk.sdkShowNotice(activity, 3, "s7", "ext-1");
        shown(NoticeDialog.class);
        List<StubServer.Request> requests = server.requests("/gnotice/index");
        assertEquals("ext-1", requests.get(requests.size() - 1).params.get("extend"));
        // The request built for this call is sent with act "2".
        assertEquals("2", requests.get(requests.size() - 1).params.get("act"));
        assertTrue(requests.get(requests.size() - 1).params.containsKey("token"));
    }
}
