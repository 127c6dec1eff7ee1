package com.fennotix.sdk.api;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.fennotix.sdk.framework.utils.ReflectUtils;

/**
 * Application-level entry. The game's Application calls attachBaseContext and onCreate from its
 * own methods of the same name; both forward by reflection to the region's TNAppProxy, picked by
 * area the way TNSDKApi picks its proxy.
 */
public class TNApp {

    private static final String TAG = "TN-App";

    /**
     * This build holds the inland ("ch") code.
     */
    private static final ApiConfig API_CONFIG = new ApiConfig("ch");

    /**
     * Set once by getAppCore, then reused for both hooks.
     */
    private static Object appCore;

    /**
     * The SDK's build settings; the area selects the region proxies.
     */
    public static class ApiConfig {

        private final String sdkArea;

        private ApiConfig(String sdkArea) {
            this.sdkArea = sdkArea;
        }

        public String getSdkArea() {
            return sdkArea;
        }
    }

    public static ApiConfig getApiConfig() {
        return API_CONFIG;
    }

    /**
     * Must come first: it loads the SDK's configs, which TNSDKApi needs later.
     */
    public static void attachBaseContext(Context base) {
        Log.i(TAG, "attachBaseContext called.");
        // Both hooks reach the same proxy instance, so state set here is there for onCreate.
        ReflectUtils.reflect(getAppCore()).method("attachBaseContext", base);
    }

    public static void onCreate(Application app) {
        Log.i(TAG, "onCreate called.");
        ReflectUtils.reflect(getAppCore()).method("onCreate", app);
    }

    /**
     * The proxy is built on the first call and kept for the process.
     */
    private static Object getAppCore() {
        if (appCore == null) {
            // Any area but "us" and "sea", including "ch", maps to the inland package.
            String className = "com.fennotix.sdk.inland";
            switch (getApiConfig().getSdkArea()) {
                case "us":
                    className = "com.fennotix.sdk.us";
                    break;
                case "sea":
                    className = "com.fennotix.sdk.sea";
                    break;
                default:
                    break;
            }
            // Built with the no-argument constructor; for "ch" the class is
            // com.fennotix.sdk.inland.TNAppProxy.
            appCore = ReflectUtils.reflect(className + ".TNAppProxy").newInstance().get();
        }
        return appCore;
    }
}
