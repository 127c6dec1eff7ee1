/*
 * Application-level entry that hands the host Application's creation and base-context attachment
 * to one SdkApplication owned by this proxy.
 */
package com.fennotix.sdk.inland;

import android.app.Application;
import android.content.Context;

import com.fennotix.sdk.inland.api.TNAppApi;
import com.fennotix.sdk.inland.sdk.SdkApplication;

public class TNAppProxy implements TNAppApi {

    private SdkApplication sdkApp = new SdkApplication();

    public void setLogSwitch(boolean logable) {
        sdkApp.setDebug(logable);
    }

    @Override
    public void onCreate(Application app) {
        // Logs through the package-private static logger held by TNSDKProxy.
        TNSDKProxy.logger.print("TNAppProxy onCreate called.");
        sdkApp.onCreate(app);
    }

    @Override
    public void attachBaseContext(Context base) {
        sdkApp.attachBaseContext(base);
    }
}
