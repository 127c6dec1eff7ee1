package com.fennotix.sdk.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file. The file is opened from Utils.getApp() on each access, so an
 * instance can be made before the Application exists (e.g. in a static initialiser).
 */
public final class SPUtils {

    private final String name;

    private SPUtils(String name) {
        this.name = name;
    }

    public static SPUtils getInstance(String name) {
        // Cheap: an instance holds only the name.
        return new SPUtils(name);
    }

    private SharedPreferences sp() {
        // The platform keeps one SharedPreferences object per file name, so opening the file on
        // every access does not reread it.
        return Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The stored int, -1 when unset.
     */
    public int getInt(String key) {
        // A stored -1 cannot be told apart from an unset key.
        return sp().getInt(key, -1);
    }

    public boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    /**
     * The stored string, "" when unset.
     */
    public String getString(String key) {
        // A stored "" cannot be told apart from an unset key.
        return sp().getString(key, "");
    }

    public void put(String key, int value) {
        // apply writes to disk in the background; reads in this process see the new value at once.
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * Stores value; null removes the key.
     */
    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
