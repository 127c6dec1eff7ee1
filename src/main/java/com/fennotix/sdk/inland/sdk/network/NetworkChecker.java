/*
 * Checks connectivity before the caller goes on, in one of two ways. checkNetwork shows a
 * NetworkCheckDialog that waits for the connection to return. checkNetworkWithTips shows a
 * one-button tip and checks again only when it is confirmed. Each way calls exactly one of the two
 * callback methods for each outcome.
 */
package com.fennotix.sdk.inland.sdk.network;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.utils.NetworkUtils;
import com.fennotix.sdk.framework.view.common.TNTipsDialog;
import com.fennotix.sdk.framework.view.common.TNViewUtils;

public class NetworkChecker {
    public interface NetworkCallback {
        void onConnected();

        void onDisconnected();
    }

    public static void checkNetwork(Activity activity, @NonNull final NetworkCallback callback) {
        if (NetworkUtils.isConnected()) {
            callback.onConnected();
        } else {
            NetworkCheckDialog.showDialog(activity, new NetworkCheckDialog.NetworkDialogCallback() {
                @Override
                public void onConnected() {
                    callback.onConnected();
                }

                @Override
                public void onCancelled() {
                    // The state is checked again on cancel, so a connection that came back without
                    // a broadcast still counts as connected.
                    if (NetworkUtils.isConnected()) {
                        callback.onConnected();
                    } else {
                        callback.onDisconnected();
                    }
                }
            });
        }
    }

    public static void checkNetworkWithTips(Activity activity, @NonNull final NetworkCallback callback) {
        if (NetworkUtils.isConnected()) {
            callback.onConnected();
        } else {
            // Does not wait for the connection; the state is read once when the tip is confirmed.
            TNViewUtils.showTipsConfirm(activity, activity.getString(ResUtil.getStringID("tn_in_network_error", activity)), new TNTipsDialog.TipsConfirmCallback() {
                @Override
                public void onConfirm() {
                    if (NetworkUtils.isConnected()) {
                        callback.onConnected();
                    } else {
                        callback.onDisconnected();
                    }
                }
            });
        }
    }
}
