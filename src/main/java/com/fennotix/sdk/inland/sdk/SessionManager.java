package com.fennotix.sdk.inland.sdk;

import android.app.Activity;

import com.fennotix.sdk.inland.sdk.lifecycle.HeartbeatMonitor;

/**
 * Runs the session heartbeat (HeartbeatMonitor) over one account session: it starts when a role
 * enters the game, pauses in the background and while paying, and ends on a new login, an
 * account switch or exit.
 */
public class SessionManager {

    private HeartbeatMonitor monitor;
    /**
     * True from onRoleEnter until the session ends. Resuming needs it, because
     * HeartbeatMonitor.resume only checks that it is not running and would otherwise begin a
     * heartbeat that start never began.
     */
    private boolean started = false;

    public SessionManager(Activity activity) {
        monitor = new HeartbeatMonitor(activity);
    }

    /**
     * Begins a fresh account session; the previous account's heartbeat ends here.
     */
    public void startSession() {
        started = false;
        monitor.stop();
    }

    /**
     * Starts the heartbeat once a role is in the game; the role values it sends are stored first.
     */
    public void onRoleEnter() {
        started = true;
        monitor.start();
    }

    /**
     * Keeps the time left in the current interval for resumeSession.
     */
    public void pauseSession() {
        monitor.pause();
    }

    /**
     * Does nothing before onRoleEnter or after startSession or onExit, so returning to the
     * foreground or finishing a payment never starts a heartbeat by itself.
     */
    public void resumeSession() {
        if (started) {
            monitor.resume();
        }
    }

    /**
     * Ends the pause taken before the pay UI opened.
     */
    public void onPayFinished() {
        // If the session ended while the pay UI was open, this does nothing.
        resumeSession();
    }

    /**
     * Ends the heartbeat the same way startSession does; only a later onRoleEnter starts it again.
     */
    public void onExit() {
        started = false;
        monitor.stop();
    }
}
