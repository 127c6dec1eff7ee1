/*
 * Keeps SDK-wide state in static members, split into two tiers. The FW position and switches,
 * visitor and login data, last phone, duid and update APK details are written to one SPUtils
 * store. Every string among these passes through TNEncrypt on write and on read, while ints and
 * booleans are stored as they are. Everything else, from game and app identifiers to the user,
 * role, server and URLs, is plain static fields that start from their initializers in each
 * process. clearAll and clearSession reset only memory fields, so persisted values remain until a
 * setter overwrites them.
 */
package com.fennotix.sdk.inland.sdk;

import android.text.TextUtils;

import com.fennotix.sdk.framework.safe.TNEncrypt;
import com.fennotix.sdk.framework.utils.SPUtils;

/**
 * 类描述：SdkPreferences SDK本地数据，部分数据（多数加密后）持久化到SP，其余为进程内的内存缓存。
 */
public class SdkPreferences {
    /**
     * Every persisted value shares this one store name, and changing it leaves data written under
     * the old name unread.
     */
    private static final String PREFS_NAME = "tn_inland_sdk";
    /**
     * Obtained once when the class is first loaded, so the first touch of any member, even an
     * in-memory getter, initializes the SPUtils instance.
     */
    private static final SPUtils prefs = SPUtils.getInstance(PREFS_NAME);

    /**
     * Key strings are the names stored on disk, and renaming one makes previously saved values
     * unreachable. X and Y have separate keys and setters, so a saved position is only complete
     * after both are written.
     */
    private final static String KEY_FW_LAST_X = "fw_last_x";
    private final static String KEY_FW_LAST_Y = "fw_last_y";

    /**
     * 恢复FW最后位置的x
     */
    public static int getFwLastX() {
        // Uses the one-argument getInt, so a never-saved key reads as whatever SPUtils returns by
        // default rather than a value chosen here.
        return prefs.getInt(KEY_FW_LAST_X);
    }

    public static void setFwLastX(int value) {
        prefs.put(KEY_FW_LAST_X, value);
    }

    /**
     * 恢复FW最后位置的y
     */
    public static int getFwLastY() {
        return prefs.getInt(KEY_FW_LAST_Y);
    }

    public static void setFwLastY(int value) {
        prefs.put(KEY_FW_LAST_Y, value);
    }
    private final static String KEY_SWITCH = "fw_switch_status";
    /**
     * Read with SPUtils' own default for a missing key, unlike getGameSwitchStatus below, which
     * supplies true explicitly.
     */
    public static boolean getSwitchStatus() {
        return prefs.getBoolean(KEY_SWITCH);
    }

    public static void setSwitchStatus(boolean value) {
        prefs.put(KEY_SWITCH, value);
    }

    private final static String KEY_GAME_SWITCH = "fw_game_switch_status";

    public static boolean getGameSwitchStatus() {
        // With nothing saved yet, for example on a fresh install, this reads true.
        return prefs.getBoolean(KEY_GAME_SWITCH, true);
    }

    public static void setGameSwitchStatus(boolean value) {
        prefs.put(KEY_GAME_SWITCH, value);
    }

    /**
     * Strings from here down to the update APK path are stored encrypted. Each setter runs the
     * value through TNEncrypt.encryptInfo before put, and each getter decrypts after getString.
     * Writing these keys straight through prefs would therefore store text that the getters then
     * try to decrypt.
     */
    private final static String KEY_VISITOR = "user_visitor";

    public static String getVisitor() {
        return TNEncrypt.decryptInfo(prefs.getString(KEY_VISITOR));
    }

    public static void setVisitor(String value) {
        prefs.put(KEY_VISITOR, TNEncrypt.encryptInfo(value));
    }

    private final static String KEY_VISITOR_UPDATE_WHERE = "visitor_update_where";

    /**
     * Stored as a plain int, not encrypted, unlike the visitor string beside it.
     */
    public static int getVisitorUpdateWhere() {
        return prefs.getInt(KEY_VISITOR_UPDATE_WHERE);
    }

    public static void setVisitorUpdateWhere(int value) {
        prefs.put(KEY_VISITOR_UPDATE_WHERE, value);
    }

    private final static String KEY_LAST_LOGIN = "user_last_login";

    public static String getLastLogin() {
        return TNEncrypt.decryptInfo(prefs.getString(KEY_LAST_LOGIN));
    }

    public static void setLastLogin(String value) {
        prefs.put(KEY_LAST_LOGIN, TNEncrypt.encryptInfo(value));
    }

    private final static String KEY_RECORD = "user_record";

    public static String getUserRecord() {
        return TNEncrypt.decryptInfo(prefs.getString(KEY_RECORD));
    }

    public static void setUserRecord(String value) {
        prefs.put(KEY_RECORD, TNEncrypt.encryptInfo(value));
    }

    private final static String KEY_LAST_PHONE = "last_phone";

    public static String getLastPhone() {
        return TNEncrypt.decryptInfo(prefs.getString(KEY_LAST_PHONE));
    }

    public static void setLastPhone(String value) {
        prefs.put(KEY_LAST_PHONE, TNEncrypt.encryptInfo(value));
    }

    private final static String KEY_DUID = "sdk_duid";

    public static String getDuid() {
        return TNEncrypt.decryptInfo(prefs.getString(KEY_DUID));
    }

    public static void setDuid(String value) {
        prefs.put(KEY_DUID, TNEncrypt.encryptInfo(value));
    }

    private final static String KEY_UPDATE_APK_VERSION = "update_apk_version";

    /**
     * Saved independently of the update APK path below; nothing here keeps the two in step.
     */
    public static String getUpdateApkVersion() {
        return TNEncrypt.decryptInfo(prefs.getString(KEY_UPDATE_APK_VERSION));
    }

    public static void setUpdateApkVersion(String value) {
        prefs.put(KEY_UPDATE_APK_VERSION, TNEncrypt.encryptInfo(value));
    }

    private final static String KEY_UPDATE_APK_PATH = "update_apk_path";

    public static String getUpdateApkPath() {
        return TNEncrypt.decryptInfo(prefs.getString(KEY_UPDATE_APK_PATH));
    }

    public static void setUpdateApkPath(String value) {
        prefs.put(KEY_UPDATE_APK_PATH, TNEncrypt.encryptInfo(value));
    }

    /**
     * Resets only in-memory fields to their declared starting values: eventReportEnabled goes back
     * to true and realNameVerified to false. Nothing persisted in prefs is touched. debug,
     * sessionValid, puid to pnick and both URLs keep their values.
     */
    public static void clearAll() {
        // Game, app and channel identifiers are wiped too, so after clearAll getGid, getAppKey,
        // getPid and getRefer return null until they are set again.
        gid = null;
        appKey = null;
        pid = null;
        refer = null;
        version = null;
        userId = null;
        userName = null;
        token = null;
        sdkConfig = null;
        eventReportEnabled = true;
        roleId = null;
        roleName = null;
        roleLevel = null;
        serverId = null;
        serverName = null;
        balance = null;
        vip = null;
        partyName = null;
        ext = null;
        createTime = null;
        upTime = null;
        lastRoleName = null;
        realNameVerified = false;
    }

    /**
     * Narrower than clearAll. It clears only userId, userName, token and sessionValid, and the
     * other caches and flags survive.
     */
    public static void clearSession() {
        // Dropping sessionValid with the token keeps isSessionValid from reporting true right
        // after the user is cleared.
        token = null;
        userId = null;
        userName = null;
        sessionValid = false;
    }

    /**
     * The fields from here on live only in memory and start at their initializers each time the
     * process starts. Only the prefs-backed values above survive a restart.
     */
    private static String gid = null;

    public static String getGid() {
        return gid;
    }

    public static void setGid(String value) {
        gid = value;
    }

    private static String appKey = null;

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String value) {
        appKey = value;
    }

    private static String pid = null;

    public static String getPid() {
        return pid;
    }

    public static void setPid(String value) {
        pid = value;
    }

    private static String refer = null;

    public static String getRefer() {
        return refer;
    }

    public static void setRefer(String value) {
        refer = value;
    }

    private static String version = null;

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String value) {
        version = value;
    }

    private static String userId = null;

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String value) {
        userId = value;
    }

    private static String userName = null;

    public static String getUserName() {
        // This is the only getter here that turns null into an empty string; the other string
        // getters return the stored null. Callers of getUserName therefore need no null check, but
        // they cannot tell unset from empty.
        if (userName == null) {
            return "";
        }
        return userName;
    }

    public static void setUserName(String value) {
        userName = value;
    }

    private static String token = null;

    public static String getToken() {
        return token;
    }

    public static void setToken(String value) {
        token = value;
    }

    private static String sdkConfig = null;

    public static String getSdkConfig() {
        return sdkConfig;
    }

    public static void setSdkConfig(String value) {
        sdkConfig = value;
    }

    /**
     * Starts true, so reporting is on until something turns it off.
     */
    private static boolean eventReportEnabled = true;

    public static boolean isEventReportEnabled() {
        return eventReportEnabled;
    }

    public static void setEventReportEnabled(boolean value) {
        eventReportEnabled = value;
    }

    /**
     * Neither clear method resets it, so once set it lasts for the rest of the process.
     */
    private static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    private static String roleId = null;

    public static String getRoleId() {
        return roleId;
    }

    public static void setRoleId(String value) {
        roleId = value;
    }

    private static String roleName = null;

    public static String getRoleName() {
        return roleName;
    }

    public static void setRoleName(String value) {
        roleName = value;
    }

    private static String roleLevel = null;

    public static String getRoleLevel() {
        return roleLevel;
    }

    public static void setRoleLevel(String value) {
        roleLevel = value;
    }

    private static String serverId = null;

    public static String getServerId() {
        return serverId;
    }

    public static void setServerId(String value) {
        serverId = value;
    }

    private static String serverName = null;

    public static String getServerName() {
        return serverName;
    }

    public static void setServerName(String value) {
        serverName = value;
    }

    private static String balance = null;

    public static String getBalance() {
        return balance;
    }

    public static void setBalance(String value) {
        balance = value;
    }

    private static String vip = null;

    public static String getVip() {
        return vip;
    }

    public static void setVip(String value) {
        vip = value;
    }

    private static String partyName = null;

    public static String getPartyName() {
        return partyName;
    }

    public static void setPartyName(String value) {
        partyName = value;
    }

    private static String ext = null;

    public static String getExt() {
        return ext;
    }

    public static void setExt(String value) {
        ext = value;
    }

    private static String createTime = null;

    public static String getCreateTime() {
        return createTime;
    }

    public static void setCreateTime(String value) {
        createTime = value;
    }

    private static String upTime = null;

    public static String getUpTime() {
        return upTime;
    }

    public static void setUpTime(String value) {
        upTime = value;
    }

    private static String lastRoleName = null;

    public static String getLastRoleName() {
        return lastRoleName;
    }

    public static void setLastRoleName(String value) {
        lastRoleName = value;
    }

    private static boolean realNameVerified = false;

    public static boolean isRealNameVerified() {
        return realNameVerified;
    }

    public static void setRealNameVerified(boolean value) {
        realNameVerified = value;
    }

    /**
     * Kept apart from token: setToken does not change this flag, so isSessionValid reports true
     * only after an explicit setSessionValid(true).
     */
    private static boolean sessionValid = false;

    public static boolean isSessionValid() {
        return sessionValid;
    }

    public static void setSessionValid(boolean value) {
        sessionValid = value;
    }

    /**
     * Set once the game registers an anti-addiction callback: heartbeat codes then go to the bus
     * as events instead of dialogs. Neither clearAll nor clearSession resets it.
     */
    private static boolean antiAddictionEnabled = false;

    public static boolean isAntiAddictionEnabled() {
        return antiAddictionEnabled;
    }

    public static void setAntiAddictionEnabled(boolean value) {
        antiAddictionEnabled = value;
    }

    private static String agreementUrl = null;

    public static String getAgreementUrl() {
        // TextUtils.isEmpty covers both null and "", so setting an empty URL brings back the
        // built-in default. The fallback is returned but never stored in the field.
        if (TextUtils.isEmpty(agreementUrl)) {
            return "http://notice.gamesdk.example/sdkuagree/agreement.html";
        }
        return agreementUrl;
    }

    public static void setAgreementUrl(String value) {
        agreementUrl = value;
    }

    private static String windowUrl = null;

    public static String getWindowUrl() {
        // Same fallback rule as getAgreementUrl, with its own default page.
        if (TextUtils.isEmpty(windowUrl)) {
            return "http://notice.gamesdk.example/sdkwindow/index.html";
        }
        return windowUrl;
    }

    public static void setWindowUrl(String value) {
        windowUrl = value;
    }

    private static String puid = null;

    public static String getPuid() {
        return puid;
    }

    public static void setPuid(String puid) {
        // The parameter shadows the field, hence the class-qualified assignment.
        SdkPreferences.puid = puid;
    }

    private static String puname = null;

    public static String getPuname() {
        return puname;
    }

    public static void setPuname(String puname) {
        SdkPreferences.puname = puname;
    }

    private static String pnick = null;

    public static String getPnick() {
        return pnick;
    }

    public static void setPnick(String pnick) {
        SdkPreferences.pnick = pnick;
    }
}
