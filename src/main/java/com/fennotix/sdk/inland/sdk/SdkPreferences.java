package com.fennotix.sdk.inland.sdk;

import android.text.TextUtils;

import com.fennotix.sdk.framework.safe.TNEncrypt;
import com.fennotix.sdk.framework.utils.SPUtils;

/**
 * 类描述：SdkPreferences SDK本地数据，部分数据（多数加密后）持久化到SP，其余为进程内的内存缓存。
 */
public class SdkPreferences {
    /**
     * Every persisted value in this class lives in this one SharedPreferences file; a different
     * name reads a different store, so all values saved earlier would no longer be found.
     */
    private static final String PREFS_NAME = "tn_inland_sdk";
    private static final SPUtils prefs = SPUtils.getInstance(PREFS_NAME);

    /**
     * These key strings are the stored names. Changing one leaves the values already saved under
     * the old name unreachable.
     */
    private final static String KEY_FW_LAST_X = "fw_last_x";
    private final static String KEY_FW_LAST_Y = "fw_last_y";

    /**
     * 恢复FW最后位置的x
     */
    public static int getFwLastX() {
        return prefs.getInt(KEY_FW_LAST_X);
    }

    public static void setFwLastX(int paramInt) {
        prefs.put(KEY_FW_LAST_X, paramInt);
    }

    /**
     * 恢复FW最后位置的y
     */
    public static int getFwLastY() {
        return prefs.getInt(KEY_FW_LAST_Y);
    }

    public static void setFwLastY(int paramInt) {
        prefs.put(KEY_FW_LAST_Y, paramInt);
    }
    private final static String KEY_SWITCH = "fw_switch_status";
    /**
     * No default is passed here, unlike the game switch below.
     */
    public static boolean getSwitchStatus() {
        return prefs.getBoolean(KEY_SWITCH);
    }

    public static void setSwitchStatus(boolean paramBoolean) {
        prefs.put(KEY_SWITCH, paramBoolean);
    }

    private final static String KEY_GAME_SWITCH = "fw_game_switch_status";

    public static boolean getGameSwitchStatus() {
        // Explicit default: until something is stored, the game switch reads as on.
        return prefs.getBoolean(KEY_GAME_SWITCH, true);
    }

    public static void setGameSwitchStatus(boolean paramBoolean) {
        prefs.put(KEY_GAME_SWITCH, paramBoolean);
    }

    private final static String KEY_VISITOR = "user_visitor";

    public static String getVisitor() {
        // Values under this and the other string keys below are always written through encryptInfo
        // and read back through decryptInfo. A value put under the same key elsewhere without
        // encrypting would still be handed to decryptInfo as is.
        return TNEncrypt.decryptInfo(prefs.getString(KEY_VISITOR));
    }

    public static void setVisitor(String paramString) {
        prefs.put(KEY_VISITOR, TNEncrypt.encryptInfo(paramString));
    }

    private final static String KEY_VISITOR_UPDATE_WHERE = "visitor_update_where";

    public static int getVisitorUpdateWhere() {
        return prefs.getInt(KEY_VISITOR_UPDATE_WHERE);
    }

    public static void setVisitorUpdateWhere(int paramInt) {
        prefs.put(KEY_VISITOR_UPDATE_WHERE, paramInt);
    }

    private final static String KEY_LAST_LOGIN = "user_last_login";

    public static String getLastLogin() {
        return TNEncrypt.decryptInfo(prefs.getString(KEY_LAST_LOGIN));
    }

    public static void setLastLogin(String paramString) {
        prefs.put(KEY_LAST_LOGIN, TNEncrypt.encryptInfo(paramString));
    }

    private final static String KEY_RECORD = "user_record";

    public static String getUserRecord() {
        return TNEncrypt.decryptInfo(prefs.getString(KEY_RECORD));
    }

    public static void setUserRecord(String paramString) {
        prefs.put(KEY_RECORD, TNEncrypt.encryptInfo(paramString));
    }

    private final static String KEY_LAST_PHONE = "last_phone";

    public static String getLastPhone() {
        return TNEncrypt.decryptInfo(prefs.getString(KEY_LAST_PHONE));
    }

    public static void setLastPhone(String paramString) {
        prefs.put(KEY_LAST_PHONE, TNEncrypt.encryptInfo(paramString));
    }

    private final static String KEY_DUID = "sdk_duid";

    public static String getDuid() {
        return TNEncrypt.decryptInfo(prefs.getString(KEY_DUID));
    }

    public static void setDuid(String paramString) {
        prefs.put(KEY_DUID, TNEncrypt.encryptInfo(paramString));
    }

    private final static String KEY_UPDATE_APK_VERSION = "update_apk_version";

    public static String getUpdateApkVersion() {
        return TNEncrypt.decryptInfo(prefs.getString(KEY_UPDATE_APK_VERSION));
    }

    public static void setUpdateApkVersion(String paramString) {
        prefs.put(KEY_UPDATE_APK_VERSION, TNEncrypt.encryptInfo(paramString));
    }

    private final static String KEY_UPDATE_APK_PATH = "update_apk_path";

    public static String getUpdateApkPath() {
        return TNEncrypt.decryptInfo(prefs.getString(KEY_UPDATE_APK_PATH));
    }

    public static void setUpdateApkPath(String paramString) {
        prefs.put(KEY_UPDATE_APK_PATH, TNEncrypt.encryptInfo(paramString));
    }

    /**
     * Resets only in-memory fields to their declared starting values: flagOne goes back to true
     * and flagThree to false. Nothing persisted in prefs is touched. flagTwo, flagFour,
     * cacheTwentyTwo to cacheTwentyFour and both URLs keep their values.
     */
    public static void clearAll() {
        cacheOne = null;
        cacheTwo = null;
        cacheThree = null;
        cacheFour = null;
        cacheFive = null;
        cacheSix = null;
        cacheSeven = null;
        cacheEight = null;
        cacheNine = null;
        flagOne = true;
        cacheTen = null;
        cacheEleven = null;
        cacheTwelve = null;
        cacheThirteen = null;
        cacheFourteen = null;
        cacheFifteen = null;
        cacheSixteen = null;
        cacheSeventeen = null;
        cacheEighteen = null;
        cacheNineteen = null;
        cacheTwenty = null;
        cacheTwentyOne = null;
        flagThree = false;
    }

    /**
     * Narrower than clearAll. It clears only cacheSix, cacheSeven, cacheEight and flagFour, and
     * the other caches and flags survive.
     */
    public static void clearSession() {
        cacheEight = null;
        cacheSix = null;
        cacheSeven = null;
        flagFour = false;
    }

    /**
     * The fields from here on are process memory only and start again from their initial values in
     * each new process.
     */
    private static String cacheOne = null;

    public static String getCacheOne() {
        return cacheOne;
    }

    public static void setCacheOne(String paramString) {
        cacheOne = paramString;
    }

    private static String cacheTwo = null;

    public static String getCacheTwo() {
        return cacheTwo;
    }

    public static void setCacheTwo(String paramString) {
        cacheTwo = paramString;
    }

    private static String cacheThree = null;

    public static String getCacheThree() {
        return cacheThree;
    }

    public static void setCacheThree(String paramString) {
        cacheThree = paramString;
    }

    private static String cacheFour = null;

    public static String getCacheFour() {
        return cacheFour;
    }

    public static void setCacheFour(String paramString) {
        cacheFour = paramString;
    }

    private static String cacheFive = null;

    public static String getCacheFive() {
        return cacheFive;
    }

    public static void setCacheFive(String paramString) {
        cacheFive = paramString;
    }

    private static String cacheSix = null;

    public static String getCacheSix() {
        return cacheSix;
    }

    public static void setCacheSix(String paramString) {
        cacheSix = paramString;
    }

    private static String cacheSeven = null;

    public static String getCacheSeven() {
        // Never returns null. A value that was never set, one cleared by clearAll or clearSession,
        // and one set to null all read as an empty string.
        if (cacheSeven == null) {
            return "";
        }
        return cacheSeven;
    }

    public static void setCacheSeven(String paramString) {
        cacheSeven = paramString;
    }

    private static String cacheEight = null;

    public static String getCacheEight() {
        return cacheEight;
    }

    public static void setCacheEight(String paramString) {
        cacheEight = paramString;
    }

    private static String cacheNine = null;

    public static String getCacheNine() {
        return cacheNine;
    }

    public static void setCacheNine(String paramString) {
        cacheNine = paramString;
    }

    /**
     * Starts true, and clearAll restores true rather than false.
     */
    private static boolean flagOne = true;

    public static boolean isFlagOne() {
        return flagOne;
    }

    public static void setFlagOne(boolean paramBoolean) {
        flagOne = paramBoolean;
    }

    private static boolean flagTwo = false;

    public static boolean isFlagTwo() {
        return flagTwo;
    }

    public static void setFlagTwo(boolean paramBoolean) {
        flagTwo = paramBoolean;
    }

    private static String cacheTen = null;

    public static String getCacheTen() {
        return cacheTen;
    }

    public static void setCacheTen(String paramString) {
        cacheTen = paramString;
    }

    private static String cacheEleven = null;

    public static String getCacheEleven() {
        return cacheEleven;
    }

    public static void setCacheEleven(String paramString) {
        cacheEleven = paramString;
    }

    private static String cacheTwelve = null;

    public static String getCacheTwelve() {
        return cacheTwelve;
    }

    public static void setCacheTwelve(String paramString) {
        cacheTwelve = paramString;
    }

    private static String cacheThirteen = null;

    public static String getCacheThirteen() {
        return cacheThirteen;
    }

    public static void setCacheThirteen(String paramString) {
        cacheThirteen = paramString;
    }

    private static String cacheFourteen = null;

    public static String getCacheFourteen() {
        return cacheFourteen;
    }

    public static void setCacheFourteen(String paramString) {
        cacheFourteen = paramString;
    }

    private static String cacheFifteen = null;

    public static String getCacheFifteen() {
        return cacheFifteen;
    }

    public static void setCacheFifteen(String paramString) {
        cacheFifteen = paramString;
    }

    private static String cacheSixteen = null;

    public static String getCacheSixteen() {
        return cacheSixteen;
    }

    public static void setCacheSixteen(String paramString) {
        cacheSixteen = paramString;
    }

    private static String cacheSeventeen = null;

    public static String getCacheSeventeen() {
        return cacheSeventeen;
    }

    public static void setCacheSeventeen(String paramString) {
        cacheSeventeen = paramString;
    }

    private static String cacheEighteen = null;

    public static String getCacheEighteen() {
        return cacheEighteen;
    }

    public static void setCacheEighteen(String paramString) {
        cacheEighteen = paramString;
    }

    private static String cacheNineteen = null;

    public static String getCacheNineteen() {
        return cacheNineteen;
    }

    public static void setCacheNineteen(String paramString) {
        cacheNineteen = paramString;
    }

    private static String cacheTwenty = null;

    public static String getCacheTwenty() {
        return cacheTwenty;
    }

    public static void setCacheTwenty(String paramString) {
        cacheTwenty = paramString;
    }

    private static String cacheTwentyOne = null;

    public static String getCacheTwentyOne() {
        return cacheTwentyOne;
    }

    public static void setCacheTwentyOne(String paramString) {
        cacheTwentyOne = paramString;
    }

    private static boolean flagThree = false;

    public static boolean isFlagThree() {
        return flagThree;
    }

    public static void setFlagThree(boolean paramBoolean) {
        flagThree = paramBoolean;
    }

    private static boolean flagFour = false;

    public static boolean isFlagFour() {
        return flagFour;
    }

    public static void setFlagFour(boolean paramBoolean) {
        flagFour = paramBoolean;
    }

    /**
     * Set once the game registers an anti-addiction callback: heartbeat codes then go to the bus
     * as events instead of dialogs. Neither clearAll nor clearSession resets it.
     */
    private static boolean antiAddictionEnabled = false;

    public static boolean isBusDispatchEnabled() {
        return antiAddictionEnabled;
    }

    public static void setAntiAddictionEnabled(boolean paramBoolean) {
        antiAddictionEnabled = paramBoolean;
    }

    private static String agreementUrl = null;

    public static String getAgreementUrl() {
        // Null or empty falls back to the built-in address, so setting an empty string restores
        // the default.
        if (TextUtils.isEmpty(agreementUrl)) {
            return "http://notice.gamesdk.example/sdkuagree/agreement.html";
        }
        return agreementUrl;
    }

    public static void setAgreementUrl(String paramString) {
        agreementUrl = paramString;
    }

    private static String windowUrl = null;

    public static String getWindowUrl() {
        // Same fallback rule as the agreement URL.
        if (TextUtils.isEmpty(windowUrl)) {
            return "http://notice.gamesdk.example/sdkwindow/index.html";
        }
        return windowUrl;
    }

    public static void setWindowUrl(String paramString) {
        windowUrl = paramString;
    }

    /**
     * This field and the two after it are reset by neither clearAll nor clearSession. They hold
     * until overwritten or until the process ends.
     */
    private static String cacheTwentyTwo = null;

    public static String getCacheTwentyTwo() {
        return cacheTwentyTwo;
    }

    public static void setCacheTwentyTwo(String cacheTwentyTwo) {
        SdkPreferences.cacheTwentyTwo = cacheTwentyTwo;
    }

    private static String cacheTwentyThree = null;

    public static String getCacheTwentyThree() {
        return cacheTwentyThree;
    }

    public static void setCacheTwentyThree(String cacheTwentyThree) {
        SdkPreferences.cacheTwentyThree = cacheTwentyThree;
    }

    private static String cacheTwentyFour = null;

    public static String getCacheTwentyFour() {
        return cacheTwentyFour;
    }

    public static void setCacheTwentyFour(String cacheTwentyFour) {
        SdkPreferences.cacheTwentyFour = cacheTwentyFour;
    }
}
