/*
 * Keeps one UserInfo record either as an encrypted file in a hidden directory on the SD card or,
 * when that file write fails, as a JSON string handed to SdkPreferences.setVisitor. A mode flag in
 * SdkPreferences records which store holds the record. saveUserInfo sets the flag after each
 * write, writeUserInfo reads it to pick a store, and loadUser resets it to whichever store gave a
 * readable record. updateStoredUser changes the stored password when the account name or phone
 * matches. The file name comes from the device manufacturer, so reads and writes on one device use
 * the same path.
 */
package com.fennotix.sdk.inland.own.account.model;

import android.text.TextUtils;

import com.fennotix.sdk.framework.safe.TNEncrypt;
import com.fennotix.sdk.framework.utils.DeviceUtils;
import com.fennotix.sdk.framework.utils.FileUtils;
import com.fennotix.sdk.framework.utils.SDCardUtils;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * 使用加密算法保存用户账号密码
 */
public class LocalUserStorage {
    // 用户信息存储位置：SD 卡文件或偏好设置
    private static final int MODE_FILE = 0x01;
    private static final int MODE_PREFS = 0x02;
    /**
     * Directory under the SD card root that holds the record file; getUserFile joins it between
     * the card path and the file name.
     */
    private static final String STORAGE_DIR = ".CH_tn";
    /**
     * The same constant is passed to encryptInfo when writing and to decryptInfo when reading.
     */
    private static final String ENCRYPT_KEY = "ENCRYPT_KEY_PLACEHOLDER";
    /**
     * Appended to the manufacturer name: a manufacturer value M gives the file name M_Visitor, and
     * an empty one gives Device_Visitor.
     */
    private static final String VISITOR_SUFFIX = "_Visitor";

    /**
     * 保存游客信息
     *
     * @param info 登录信息
     */
    public static void saveUserInfo(UserInfo info) {
        String obj = UserInfo.toJsonString(info);
        // toJsonString returns null when id, name or password is empty, so such a record is
        // neither written nor changes the mode flag.
        if (TextUtils.isEmpty(obj)) return;
        boolean result = writeFile(getStorageFileName(), obj);
        // writeFile returns false when the SD card is unavailable or any step throws, and the
        // record then goes to the preferences instead.
        if (!result) {
            SdkPreferences.setVisitor(obj);
            SdkPreferences.setVisitorUpdateWhere(MODE_PREFS);
        } else {
            SdkPreferences.setVisitorUpdateWhere(MODE_FILE);
        }
    }

    /**
     * 修改保存用户信息
     *
     * @param info 保存信息
     */
    private static void writeUserInfo(UserInfo info) {
        String obj = UserInfo.toJsonString(info);
        if (TextUtils.isEmpty(obj)) return;
        // Only the two known modes cause a write; for any other flag value the update is dropped.
        int mode = SdkPreferences.getVisitorUpdateWhere();
        if (mode == MODE_FILE) {
            // Written as a new save is, so a failed file write falls back to the preferences.
            saveUserInfo(info);
        } else if (mode == MODE_PREFS) {
            SdkPreferences.setVisitor(obj);
        }
    }

    /**
     * A name match takes priority and returns at once, so the phone comparison runs only when the
     * names do not match.
     */
    static void updateStoredUser(UserInfo entity) {
        UserInfo info = loadUser();
        if (info != null) {
            if (!TextUtils.isEmpty(info.getUserName()) && !TextUtils.isEmpty(entity.getUserName()) && info.getUserName().equals(entity.getUserName())) {
                // Only the password is copied from entity; the stored id, name and phone are kept,
                // so the record still passes the toJsonString check.
                info.setUserPwd(entity.getUserPwd());
                LocalUserStorage.writeUserInfo(info);
                return;
            }

            if (!TextUtils.isEmpty(info.getUserPhone()) && !TextUtils.isEmpty(entity.getUserPhone()) && info.getUserPhone().equals(entity.getUserPhone())) {
                info.setUserPwd(entity.getUserPwd());
                LocalUserStorage.writeUserInfo(info);
            }
        }

    }

    /**
     * 加载保存的用户信息
     *
     * @return 登录信息
     */
    public static UserInfo loadUser() {
        // Lookup order is preferences (only when the flag says so), then the file, then the
        // preferences again, so a stale flag still finds whichever store has data.
        int prefsMode = SdkPreferences.getVisitorUpdateWhere();
        if (prefsMode == MODE_PREFS) {
            UserInfo result = UserInfo.fromJson(SdkPreferences.getVisitor());
            if (result != null) {
                SdkPreferences.setVisitorUpdateWhere(MODE_PREFS);
                return result;
            }
        }
        // readFile returns null for a missing, empty or unreadable file, and fromJson turns null
        // into null.
        UserInfo info = UserInfo.fromJson(readFile(getStorageFileName()));
        if (info != null) {
            SdkPreferences.setVisitorUpdateWhere(MODE_FILE);
            return info;
        }
        // 最后尝试从偏好设置读取
        UserInfo config = UserInfo.fromJson(SdkPreferences.getVisitor());
        if (config != null) {
            SdkPreferences.setVisitorUpdateWhere(MODE_PREFS);
            return config;
        }
        // Null means neither store holds a record with id, name and password.
        return null;
    }

    private static String getStorageFileName() {
        String manufacturer = DeviceUtils.getManufacturer();
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = "Device";
        }
        return manufacturer + VISITOR_SUFFIX;
    }

    /**
     * Returns true only after the encrypted content is written; a null file from getUserFile
     * throws inside the inner try and ends as false.
     */
    private static boolean writeFile(String filename, String content) {
        try {
            if (SDCardUtils.isSDCardEnable()) {
                try {
                    File file = getUserFile(filename);
                    // The append flag is false, so each save overwrites the file rather than
                    // adding to it.
                    FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
                    writer.write(TNEncrypt.encryptInfo(ENCRYPT_KEY, content));
                    writer.close();
                    return true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private static String readFile(String filename) {
        try {
            if (SDCardUtils.isSDCardEnable()) {
                File file = getUserFile(filename);
                BufferedReader reader = null;
                String result = "";
                try {
                    reader = new BufferedReader(new FileReader(file));
                    String line = "";
                    // Lines are joined with no separator, so any line breaks in the stored text
                    // are dropped before decryption.
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                    reader.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // getUserFile may have just created an empty file, which is reported as no data.
                if (result.equals("")) {
                    return null;
                } else {
                    return TNEncrypt.decryptInfo(ENCRYPT_KEY, result);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the file if it does not exist yet; returns null for an empty name, an unavailable SD
     * card, or a failed create.
     */
    private static File getUserFile(String filename) {
        if (!TextUtils.isEmpty(filename)) {
            if (SDCardUtils.isSDCardEnable()) {
                try {
                    String path = SDCardUtils.getSDCardPath() + File.separator + STORAGE_DIR + File.separator + filename;
                    boolean result = FileUtils.createOrExistsFile(path);
                    if (result) {
                        return new File(path);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

}
