/*
 * A dialog shown while the device is offline. It watches connectivity broadcasts on the
 * application context and activity pause and resume events on the Bus. When the connection returns
 * while the activity is in the foreground, it dismisses itself and calls onConnected. While the
 * activity is paused it only records the state, and the resume handler completes the flow. The Bus
 * is registered when the view is created and the receiver when the UI is prepared for showing; the
 * overridden dismiss removes both. The exit button closes the dialog and posts ExitEvent, and the
 * back key reports onCancelled.
 */
package com.fennotix.sdk.inland.sdk.network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.utils.NetworkUtils;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;
import com.fennotix.sdk.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.fennotix.sdk.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.inland.sdk.result.ActivityPauseEvent;
import com.fennotix.sdk.inland.sdk.result.ActivityResumeEvent;
import com.fennotix.sdk.inland.sdk.result.ExitEvent;

public class NetworkCheckDialog extends BaseDialog<NetworkCheckDialog> {
    private Button exitButton;
    private Button settingNetworkButton;

    private NetworkDialogCallback callback;

    /**
     * Last state seen in a connectivity broadcast, read again when the activity resumes.
     */
    private boolean connected = false;
    /**
     * Updated only by the pause and resume Bus events.
     */
    private boolean activityPaused = false;


    private BroadcastReceiver connectivityReceiver;

    public interface NetworkDialogCallback {
        void onConnected();

        void onCancelled();
    }

    /**
     * Private: instances are made only through showDialog.
     */
    private NetworkCheckDialog(Activity activity, NetworkDialogCallback callback) {
        super(activity, false);

        this.callback = callback;
    }

    public static void showDialog(Activity activity, NetworkDialogCallback callback) {
        new NetworkCheckDialog(activity, callback).showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }

    @Override
    public View onCreateView() {
        View rootView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("tn_in_network_check", mContext), null);
        exitButton = rootView.findViewById(ResUtil.getID("exit_btn", mContext));
        settingNetworkButton = rootView.findViewById(ResUtil.getID("setting_network_btn", mContext));

        setCanceledOnTouchOutside(false);
        // Back can cancel the dialog but a touch outside cannot; cancelling is passed on as
        // onCancelled.
        setCancelable(true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancelled();
                }
            }
        });

        // Undone by the overridden dismiss.
        Bus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void setUiBeforeShow() {
        settingNetworkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUtils.openWirelessSettings();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, which removes the Bus registration and the receiver, and only
                // then posts the exit event.
                dismiss();
                Bus.getDefault().post(ExitEvent.ofDefault());
            }
        });

        registerConnectivityReceiver();
    }

    private void registerConnectivityReceiver() {
        // Unregisters any earlier receiver first, so preparing the UI again does not leave two
        // receivers active.
        unregisterConnectivityReceiver();
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Any exception in here, such as a null action, ends the flow: the dialog is
                    // dismissed and onCancelled is called.
                    if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        if (NetworkUtils.isConnected()) {
                            connected = true;
                            // While paused, only the connected flag is recorded; onActivityResumed
                            // completes the flow on resume.
                            if (callback != null && !activityPaused) {
                                dismiss();
                                callback.onConnected();
                            }
                        } else {
                            connected = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        dismiss();
                        callback.onCancelled();
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application context, so it has to be removed through the same context
        // in unregisterConnectivityReceiver.
        mContext.getApplicationContext().registerReceiver(connectivityReceiver, filter);
    }

    private void unregisterConnectivityReceiver() {
        if (connectivityReceiver != null) {
            try {
                mContext.getApplicationContext().unregisterReceiver(connectivityReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onActivityResumed(ActivityResumeEvent event) {
        activityPaused = false;
        // Completes a connection that arrived while the activity was paused.
        if (connected && callback != null) {
            dismiss();
            callback.onConnected();
        }
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onActivityPaused(ActivityPauseEvent event) {
        activityPaused = true;
    }

    /**
     * Reached from the exit button, the receiver and the resume handler, and each time it removes
     * the Bus registration and the receiver.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Bus.getDefault().unregister(this);
        unregisterConnectivityReceiver();
    }
}
