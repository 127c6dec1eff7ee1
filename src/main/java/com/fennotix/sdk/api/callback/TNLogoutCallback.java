package com.fennotix.sdk.api.callback;

/**
 * Told when the user logs out from inside the SDK (switching account in the user centre), so the
 * game can return to its login screen.
 */
public interface TNLogoutCallback {

    /**
     * Set through TNInterface.setLogoutCallback; it carries no account data.
     */
    void onLogout();
}
