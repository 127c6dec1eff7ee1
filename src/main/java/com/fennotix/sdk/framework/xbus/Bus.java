package com.fennotix.sdk.framework.xbus;

import android.os.Handler;
import android.os.Looper;

import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide event bus. post(event) calls every {@code @BusReceiver} public method (inherited
 * ones included) of the registered objects whose single parameter is exactly the event's class.
 * Registered objects are held strongly until unregistered. An exception thrown by a receiver
 * reaches the thread that runs it.
 */
public final class Bus {

    /**
     * Where a receiver runs.
     */
    public enum EventMode {
        /** On the posting thread, before post returns (the default). */
        Sender,
        /** On the main thread: at once when posted from it, otherwise posted to the main looper. */
        Main
    }

    /**
     * One shared instance for the process. Objects registered here stay reachable until
     * unregistered.
     */
    private static final Bus defaultBus = new Bus();

    private final List<Object> targets = new ArrayList<Object>();

    public static Bus getDefault() {
        return defaultBus;
    }

    /**
     * Registering the same object again has no effect.
     */
    public synchronized void register(Object target) {
        // Matches by identity, so two equal but distinct objects are both registered.
        if (indexOf(target) < 0) {
            targets.add(target);
        }
    }

    /**
     * Unregistering an object that is not registered has no effect.
     */
    public synchronized void unregister(Object target) {
        int index = indexOf(target);
        if (index >= 0) {
            targets.remove(index);
        }
    }

    /**
     * Delivers to a snapshot of the registered objects, skipping those unregistered meanwhile, so
     * receivers may register, unregister and post themselves.
     */
    public void post(Object event) {
        Object[] snapshot;
        synchronized (this) {
            // Copied under the lock and delivered outside it. Receivers run without the lock held,
            // and their register/unregister calls don't disturb this loop.
            snapshot = targets.toArray();
        }
        for (Object target : snapshot) {
            // getMethods() returns public methods only, inherited ones included. A non-public
            // receiver is never found.
            for (Method method : target.getClass().getMethods()) {
                BusReceiver receiver = method.getAnnotation(BusReceiver.class);
                Class<?>[] parameters = method.getParameterTypes();
                // An exact class match: a receiver whose parameter is a supertype or interface of
                // the event is not called.
                if (receiver == null || parameters.length != 1 || parameters[0] != event.getClass()) {
                    continue;
                }
                // Checked before each call. Once a receiver unregisters its object, that object's
                // remaining receivers are skipped for this event.
                if (!isRegistered(target)) {
                    break;
                }
                // From the main thread, a Main receiver runs at once, in turn with the Sender
                // ones.
                if (receiver.mode() == EventMode.Main && Looper.myLooper() != Looper.getMainLooper()) {
                    postToMain(target, method, event);
                } else {
                    invoke(target, method, event);
                }
            }
        }
    }

    private void postToMain(final Object target, final Method method, final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked again when the message runs, since the object may have been unregistered
                // after posting.
                if (isRegistered(target)) {
                    invoke(target, method, event);
                }
            }
        });
    }

    private static void invoke(Object target, Method method, Object event) {
        try {
            // Needed for a public method declared in a non-public class.
            method.setAccessible(true);
            method.invoke(target, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // Unwraps the receiver's exception so it surfaces as thrown. Checked ones are wrapped
            // in a RuntimeException.
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private synchronized boolean isRegistered(Object target) {
        return indexOf(target) >= 0;
    }

    private int indexOf(Object target) {
        for (int i = 0; i < targets.size(); i++) {
            // Identity, not equals(), so unregister needs the very object that was registered.
            if (targets.get(i) == target) {
                return i;
            }
        }
        return -1;
    }
}
