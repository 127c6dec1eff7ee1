package com.fennotix.sdk.framework.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fennotix.sdk.framework.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Network type and assets helpers.
 */
public final class TUtils {

    private TUtils() {
    }

    /**
     * "WIFI", "MOBILE", "OTHER", or "NONE" without a connection. Never null.
     */
    @SuppressWarnings("deprecation")
    public static String getNetWorkTypeName() {
        // Uses the application context from Utils, so no caller context is needed.
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts the same as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is present but still connecting also gives "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            default:
                return "OTHER";
        }
    }

    /**
     * Loads a properties file (UTF-8) from the assets; null when it cannot be read.
     */
    public static Properties readAssetsConfig(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            Properties properties = new Properties();
            // Read through a UTF-8 reader; Properties.load on a raw stream would assume
            // ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
            return properties;
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every path, including after the return.
            close(in);
        }
    }

    /**
     * Decodes an image from the assets; null when it is missing or not an image.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            // decodeStream gives null, not an exception, for data it cannot decode.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(InputStream in) {
        // in stays null when open fails, leaving nothing to close.
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
