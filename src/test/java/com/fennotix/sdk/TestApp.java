package com.fennotix.sdk;

import android.content.Context;

import com.fennotix.sdk.api.TNSDKApi;
import com.fennotix.sdk.example.ExampleApp;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.inland.TNSDKProxy;
import com.fennotix.sdk.inland.own.OwnSdkApi;
import com.fennotix.sdk.inland.own.account.ui.LoginFlow;
import com.fennotix.sdk.inland.own.pay.dialog.PayDialog;
import com.fennotix.sdk.inland.sdk.SdkCore;
import com.fennotix.sdk.inland.sdk.SdkPreferences;
import com.fennotix.sdk.inland.sdk.lifecycle.LifecycleMonitor;
import com.fennotix.sdk.inland.sdk.loader.InitController;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The example game's Application, started as a new process would start it: Robolectric keeps
 * static state between tests, so the SDK's process-wide state is put back first.
 */
public class TestApp extends ExampleApp {

    @Override
    protected void attachBaseContext(Context base) {
        try {
            // Fields are found by name; renaming one in the SDK makes every test fail with
            // IllegalStateException.
            setStatic(SdkCore.class, "initialized", false);
            setStatic(SdkCore.class, "loggedIn", false);
            setStatic(SdkCore.class, "pendingLogin", false);
            setStatic(SdkCore.class, "currentActivity", null);
            setStatic(InitController.class, "initializing", false);
            setStatic(OwnSdkApi.class, "initStarted", false);
            setStatic(LoginFlow.class, "isSdkLogin", false);
            setStatic(PayDialog.class, "isPaying", false);
            setStatic(LifecycleMonitor.class, "instance", null);
            setStatic(SdkPreferences.class, "antiAddictionEnabled", false);
            // Stored data is cleared before super.attachBaseContext, so the example app starts
            // with nothing stored.
            SdkPreferences.clearAll();
            SdkPreferences.clearSession();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A new proxy behind the game's one entry, on a bus without the receivers of earlier tests.
        try {
            // The TNSDKApi singleton survives between tests, so its receivers and core are
            // replaced here.
            TNSDKApi api = TNSDKApi.getInstance();
            ((List<?>) field(Bus.class, "targets").get(Bus.getDefault())).clear();
            // A fresh proxy, so no earlier test's state reaches the game's entry point.
            field(TNSDKApi.class, "sdkCore").set(api, new TNSDKProxy());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * setAccessible lets private fields be read and written.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        field(type, name).set(null, value);
    }
}
