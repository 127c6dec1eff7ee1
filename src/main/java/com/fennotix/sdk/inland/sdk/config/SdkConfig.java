/*
 * Reads optional platform settings from a second properties file in assets and fills defaults for
 * four keys. Unlike ChannelConfig, an unreadable file is not an error: every field then stays null
 * except the four that get defaults. All values are kept as strings exactly as read, with nothing
 * parsed or validated. load builds a new instance, re-reading the asset, each time it is called.
 */
package com.fennotix.sdk.inland.sdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.fennotix.sdk.framework.common.TUtils;

import java.io.File;
import java.util.Properties;

/**
 * 类描述：SdkConfig 渠道平台配置，位于assets/tiny/ch/tiny_platform.ini
 */
public class SdkConfig {
    private static final String CONFIG_PATH = "tiny" + File.separator + "ch" + File.separator + "tiny_platform.ini";

    /**
     * Holds a fully qualified class name as text; nothing here checks that the class exists.
     */
    private String platformClass;// 平台类名，全路径
    private String appClass;// 应用类名，全路径
    /**
     * Kept as text rather than a boolean, so even the default "0" is a string.
     */
    private String showSplash;// 开启闪屏，默认0
    private String showExit;// 开启退出，默认1

    private String pAppId;// 应用ID
    private String pAppKey;// 应用Key
    private String pPayId;// 支付ID
    private String pPayKey;// 支付Key
    private String pGameId;// 游戏ID
    private String pGameName;// 游戏名称

    /**
     * Ten free-form slots read from keys ext1 to ext10. Their meaning is not defined here, and
     * none of them gets a default.
     */
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;
    private String ext5;
    private String ext6;
    private String ext7;
    private String ext8;
    private String ext9;
    private String ext10;

    private SdkConfig(Context context) {
        Properties properties = TUtils.readAssetsConfig(context, CONFIG_PATH);
        // A null result means the file could not be read. This is tolerated, and the defaults
        // below still apply.
        if (properties != null) {
            // Each containsKey guard leaves the field null for an absent key. A key written with
            // no value, for example platformClass=, yields an empty string instead.
            if (properties.containsKey("platformClass")) {
                platformClass = properties.getProperty("platformClass");
            }
            if (properties.containsKey("appClass")) {
                appClass = properties.getProperty("appClass");
            }
            if (properties.containsKey("showSplash")) {
                showSplash = properties.getProperty("showSplash");
            }
            if (properties.containsKey("showExit")) {
                showExit = properties.getProperty("showExit");
            }
            if (properties.containsKey("pAppId")) {
                pAppId = properties.getProperty("pAppId");
            }
            if (properties.containsKey("pAppKey")) {
                pAppKey = properties.getProperty("pAppKey");
            }
            if (properties.containsKey("pPayId")) {
                pPayId = properties.getProperty("pPayId");
            }
            if (properties.containsKey("pPayKey")) {
                pPayKey = properties.getProperty("pPayKey");
            }
            if (properties.containsKey("pGameId")) {
                pGameId = properties.getProperty("pGameId");
            }
            if (properties.containsKey("pGameName")) {
                pGameName = properties.getProperty("pGameName");
            }
            if (properties.containsKey("ext1")) {
                ext1 = properties.getProperty("ext1");
            }
            if (properties.containsKey("ext2")) {
                ext2 = properties.getProperty("ext2");
            }
            if (properties.containsKey("ext3")) {
                ext3 = properties.getProperty("ext3");
            }
            if (properties.containsKey("ext4")) {
                ext4 = properties.getProperty("ext4");
            }
            if (properties.containsKey("ext5")) {
                ext5 = properties.getProperty("ext5");
            }
            if (properties.containsKey("ext6")) {
                ext6 = properties.getProperty("ext6");
            }
            if (properties.containsKey("ext7")) {
                ext7 = properties.getProperty("ext7");
            }
            if (properties.containsKey("ext8")) {
                ext8 = properties.getProperty("ext8");
            }
            if (properties.containsKey("ext9")) {
                ext9 = properties.getProperty("ext9");
            }
            if (properties.containsKey("ext10")) {
                ext10 = properties.getProperty("ext10");
            }
        }

        // Defaults run after loading, so they cover three cases alike: no file, an absent key and
        // an empty value. For example, a file with showExit= and no showSplash line ends with
        // showSplash "0" and showExit "1".
        if (TextUtils.isEmpty(showSplash)) {
            showSplash = "0";
        }
        if (TextUtils.isEmpty(showExit)) {
            showExit = "1";
        }
        // Without a configured value, both class names default to classes in the
        // com.fennotix.sdk.inland.open package.
        if (TextUtils.isEmpty(platformClass)) {
            platformClass = "com.fennotix.sdk.inland.open.OpenGame";
        }
        if (TextUtils.isEmpty(appClass)) {
            appClass = "com.fennotix.sdk.inland.open.OpenApp";
        }
    }

    public static SdkConfig load(Context context) {
        return new SdkConfig(context);
    }

    public String getPlatformClass() {
        return platformClass;
    }

    public String getAppClass() {
        return appClass;
    }

    public String getShowSplash() {
        return showSplash;
    }

    public String getShowExit() {
        return showExit;
    }

    /**
     * Getters from here down may return null when the key was absent, since only the four fields
     * above get defaults.
     */
    public String getPAppId() {
        return pAppId;
    }

    public String getPAppKey() {
        return pAppKey;
    }

    public String getPPayId() {
        return pPayId;
    }

    public String getPPayKey() {
        return pPayKey;
    }

    public String getPGameId() {
        return pGameId;
    }

    public String getPGameName() {
        return pGameName;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public String getExt4() {
        return ext4;
    }

    public String getExt5() {
        return ext5;
    }

    public String getExt6() {
        return ext6;
    }

    public String getExt7() {
        return ext7;
    }

    public String getExt8() {
        return ext8;
    }

    public String getExt9() {
        return ext9;
    }

    public String getExt10() {
        return ext10;
    }
}
