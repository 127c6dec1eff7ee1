/*
 * Reads the channel's base settings from a properties file in the app assets. It fails fast with a
 * RuntimeException when the file cannot be read or any of the four required keys is empty. load
 * creates a new instance on each call, re-reading the asset. The instance is then read-only
 * through its getters, and toString turns it into JSON that also carries the SDK version.
 */
package com.fennotix.sdk.inland.sdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.fennotix.sdk.framework.common.TUtils;
import com.fennotix.sdk.inland.sdk.Constants;

import java.io.File;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：ChannelConfig 渠道基本配置，位于assets/tiny/ch/tiny_sdk.ini
 */
public class ChannelConfig {
    private static final String CONFIG_PATH = "tiny" + File.separator + "ch" + File.separator + "tiny_sdk.ini";

    private String gameId;// TINY游戏ID
    private String appKey;// TINY游戏的APPKEY
    private String ptId;// 渠道ID
    private String refer;// 推广来源

    private boolean isLand;// 是否横屏，未配置或为1时横屏
    private String buglyId;// Bugly ID，可选
    /**
     * All fields are read before any is checked, and the checks run in the order game_id, app_key,
     * pt_id, refer. A file missing several keys therefore reports only the first of these.
     */
    private ChannelConfig(Context context) {
        Properties properties = TUtils.readAssetsConfig(context, CONFIG_PATH);
        if (properties == null) {
            throw new RuntimeException("tiny sdk exception. tiny/tiny_sdk.ini config file read fail");
        }
        gameId = properties.getProperty("game_id");
        appKey = properties.getProperty("app_key");
        ptId = properties.getProperty("pt_id");
        refer = properties.getProperty("refer");

        String isLandStr = null;
        if (properties.containsKey("isLand")) {
            isLandStr = properties.getProperty("isLand");
        }
        // A missing or empty isLand means landscape, and only the exact text "1" also gives true.
        // Any other value, for example "0" or "true", gives false.
        if(TextUtils.isEmpty(isLandStr)) {
            isLand = true;
        }else {
            if(isLandStr.equals("1")) {
                isLand = true;
            }else {
                isLand = false;
            }
        }

        // bugly_id is optional and stays null when absent.
        if (properties.containsKey("bugly_id")) {
            buglyId = properties.getProperty("bugly_id");
        }
        if (TextUtils.isEmpty(gameId)) {
            throw new RuntimeException("tiny sdk exception. tiny/ch/tiny_sdk.ini config error, game_id read exception, please check tiny/ch/tiny_sdk.ini.");
        }
        if (TextUtils.isEmpty(appKey)) {
            throw new RuntimeException("tiny sdk exception. tiny/ch/tiny_sdk.ini config error, app_key read exception, please check tiny/ch/tiny_sdk.ini.");
        }
        if (TextUtils.isEmpty(ptId)) {
            throw new RuntimeException("tiny sdk exception. tiny/ch/tiny_sdk.ini config error, pt_id read exception, please check tiny/ch/tiny_sdk.ini.");
        }
        if (TextUtils.isEmpty(refer)) {
            throw new RuntimeException("tiny sdk exception. tiny/ch/tiny_sdk.ini config error, refer read exception, please check tiny/ch/tiny_sdk.ini.");
        }

    }

    public static ChannelConfig load(Context context) {
        return new ChannelConfig(context);
    }

    public String getGameId() {
        return gameId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPtId() {
        return ptId;
    }

    public String getRefer() {
        return refer;
    }

    public boolean isLand() {
        return isLand;
    }

    public String getBuglyId() {
        return buglyId;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game_id", gameId);
            jsonObject.put("app_key", appKey);
            jsonObject.put("pt_id", ptId);
            jsonObject.put("refer", refer);
            jsonObject.put("isLand", isLand);
            jsonObject.put("sdk_version", Constants.SDK_VERSION);
            // buglyId is written only when non-empty, so otherwise the JSON has no buglyId key at
            // all.
            if (!TextUtils.isEmpty(buglyId)) {
                jsonObject.put("buglyId", buglyId);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if building the JSON throws; it returns the four-letter text "null", not a
        // null reference.
        return "null";
    }
}
