/*
 * Keeps a most-recent-first list of saved accounts as a JSON array string in SdkPreferences, and a
 * separate last-login record there. Each list mutator loads the whole list through loadUsers,
 * edits it in memory, and writes it back by serializing every entry with UserInfo.toJsonObject.
 * Entries without an id, name or password are therefore dropped from the stored list. saveUser
 * handles a password change keyed by account name or phone: it updates the last-login record, the
 * LocalUserStorage record and the list, in that order. toVerifiedJson builds a separate payload
 * with the token and verification state.
 */
package com.fennotix.sdk.inland.own.account.model;

import android.text.TextUtils;

import com.fennotix.sdk.inland.sdk.SdkPreferences;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoManager {

    /**
     * Removes every entry with the same userId and then puts entity at the head. For example, list
     * [A, B, C] plus a new B gives [B, A, C]. An entity with an empty id removes nothing.
     */
    public static void addUserFirst(UserInfo entity) {
        LinkedList<UserInfo> users = loadUsers();
        if (users != null && entity != null) {
            if (!users.isEmpty()) {
                Iterator<UserInfo> iterator = users.iterator();
                while (iterator.hasNext()) {
                    UserInfo cur = iterator.next();
                    if (!TextUtils.isEmpty(entity.getUserId()) && !TextUtils.isEmpty(cur.getUserId()) && entity.getUserId().equals(cur.getUserId())) {
                        iterator.remove();
                    }
                }
            }
            // entity is serialized like the others, so it is kept in the stored list only if it
            // has an id, name and password.
            users.addFirst(entity);
        }
        if (users != null && !users.isEmpty()) {
            try {
                JSONArray array = new JSONArray();
                for (int i = 0; i < users.size(); i++) {
                    JSONObject obj = UserInfo.toJsonObject(users.get(i));
                    if (obj != null) {
                        array.put(obj);
                    }
                }
                // If no entry serializes, the stored record is left as it was rather than cleared.
                if (array.length() > 0) {
                    SdkPreferences.setUserRecord(array.toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when the list is empty or entity has no id; the record is set to an empty
     * string only when the removal leaves the list empty.
     */
    public static void removeUser(UserInfo entity) {
        LinkedList<UserInfo> users = loadUsers();
        if (users != null && !users.isEmpty()) {
            if (entity != null && !TextUtils.isEmpty(entity.getUserId())) {
                Iterator<UserInfo> iterator = users.iterator();
                while (iterator.hasNext()) {
                    UserInfo cur = iterator.next();
                    if (!TextUtils.isEmpty(entity.getUserId()) && !TextUtils.isEmpty(cur.getUserId()) && entity.getUserId().equals(cur.getUserId())) {
                        iterator.remove();
                    }
                }
                if (users != null && !users.isEmpty()) {
                    try {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < users.size(); i++) {
                            JSONObject obj = UserInfo.toJsonObject(users.get(i));
                            if (obj != null) {
                                array.put(obj);
                            }
                        }

                        if (array.length() > 0) {
                            SdkPreferences.setUserRecord(array.toString());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    SdkPreferences.setUserRecord("");
                }
            }
        }
    }

    /**
     * Never returns null. Invalid entries are skipped, and a parse error partway through keeps the
     * entries read before it, in stored order.
     */
    public static LinkedList<UserInfo> loadUsers() {
        LinkedList<UserInfo> users = new LinkedList<>();
        String data = SdkPreferences.getUserRecord();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj != null && !TextUtils.isEmpty(obj.toString())) {
                        UserInfo entity = UserInfo.fromJson(obj.toString());
                        if (entity != null) {
                            users.addLast(entity);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return users;
    }

    /**
     * Matches on userId and overwrites only the fields that entity has non-empty, so a partial
     * entity never blanks a stored value.
     */
    static void updateUserById(UserInfo entity) {
        LinkedList<UserInfo> users = loadUsers();
        if (users != null && !users.isEmpty()) {
            if (entity != null && !TextUtils.isEmpty(entity.getUserId())) {
                Iterator<UserInfo> iterator = users.iterator();
                while (iterator.hasNext()) {
                    UserInfo cur = iterator.next();
                    if (!TextUtils.isEmpty(entity.getUserId()) && !TextUtils.isEmpty(cur.getUserId()) && entity.getUserId().equals(cur.getUserId())) {
                        if (!TextUtils.isEmpty(entity.getUserName())) {
                            cur.setUserName(entity.getUserName());
                        }
                        if (!TextUtils.isEmpty(entity.getUserPwd())) {
                            cur.setUserPwd(entity.getUserPwd());
                        }
                        if (!TextUtils.isEmpty(entity.getUserPhone())) {
                            cur.setUserPhone(entity.getUserPhone());
                        }
                    }
                }
            }
        }
        // The list is written back even when no entry matched, which also drops any entries that
        // fail serialization.
        if (users != null && !users.isEmpty()) {
            try {
                JSONArray array = new JSONArray();

                for (int i = 0; i < users.size(); i++) {
                    JSONObject obj = UserInfo.toJsonObject(users.get(i));
                    if (obj != null) {
                        array.put(obj);
                    }
                }

                if (array.length() > 0) {
                    SdkPreferences.setUserRecord(array.toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Every entry whose name or phone matches gets the new password, so several entries can change
     * in one call.
     */
    static void updatePasswordByAccount(UserInfo entity) {
        LinkedList<UserInfo> users = loadUsers();
        if (users != null && !users.isEmpty()) {
            Iterator<UserInfo> iterator = users.iterator();
            while (iterator.hasNext()) {
                UserInfo cur = iterator.next();
                if (!TextUtils.isEmpty(cur.getUserName()) && !TextUtils.isEmpty(entity.getUserName()) && cur.getUserName().equals(entity.getUserName())) {
                    cur.setUserPwd(entity.getUserPwd());
                }
                if (!TextUtils.isEmpty(cur.getUserPhone()) && !TextUtils.isEmpty(entity.getUserPhone()) && cur.getUserPhone().equals(entity.getUserPhone())) {
                    cur.setUserPwd(entity.getUserPwd());
                }
            }
        }

        if (users != null && !users.isEmpty()) {
            try {
                JSONArray array = new JSONArray();
                for (int i = 0; i < users.size(); i++) {
                    JSONObject obj = UserInfo.toJsonObject(users.get(i));

                    if (obj != null) {
                        array.put(obj);
                    }
                }

                if (array.length() > 0) {
                    SdkPreferences.setUserRecord(array.toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Null when no last-login record exists or it lacks an id, name or password.
     */
    public static UserInfo getCurrentUser() {
        return UserInfo.fromJson(SdkPreferences.getLastLogin());
    }

    public static void saveCurrentUser(UserInfo info) {
        // For an info missing a required field, toJsonString gives null, and that null is what
        // gets passed on.
        SdkPreferences.setLastLogin(UserInfo.toJsonString(info));
    }

    static void updateCurrentUserById(UserInfo entity) {
        UserInfo info = getCurrentUser();
        // Acts only when both records have the same non-empty userId; empty fields in entity leave
        // the current values unchanged.
        if (info != null && entity != null && !TextUtils.isEmpty(info.getUserId()) && !TextUtils.isEmpty(entity.getUserId()) && info.getUserId().equals(entity.getUserId())) {
            if (!TextUtils.isEmpty(entity.getUserName())) {
                info.setUserName(entity.getUserName());
            }

            if (!TextUtils.isEmpty(entity.getUserPwd())) {
                info.setUserPwd(entity.getUserPwd());
            }

            if (!TextUtils.isEmpty(entity.getUserPhone())) {
                info.setUserPhone(entity.getUserPhone());
            }

            saveCurrentUser(info);
        }
    }

    static void updateCurrentPasswordByAccount(UserInfo entity) {
        UserInfo info = getCurrentUser();
        if (info != null) {
            // Both checks run, so a record matching by name and by phone is saved twice with the
            // same password.
            if (!TextUtils.isEmpty(info.getUserName()) && !TextUtils.isEmpty(entity.getUserName()) && info.getUserName().equals(entity.getUserName())) {
                info.setUserPwd(entity.getUserPwd());
                saveCurrentUser(info);
            }

            if (!TextUtils.isEmpty(info.getUserPhone()) && !TextUtils.isEmpty(entity.getUserPhone()) && info.getUserPhone().equals(entity.getUserPhone())) {
                info.setUserPwd(entity.getUserPwd());
                saveCurrentUser(info);
            }
        }

    }

    public static void saveUser(String userName, String phone, String pwd) {
        // Requires a password and at least one of name or phone. For example, an empty name with
        // phone 123 updates every record whose phone is 123.
        if (!TextUtils.isEmpty(pwd) && (!TextUtils.isEmpty(userName) || !TextUtils.isEmpty(phone))) {
            // entity has no id, so the three updates below match only by name or phone.
            UserInfo entity = new UserInfo();
            entity.setUserPwd(pwd);
            entity.setUserName(userName);
            entity.setUserPhone(phone);
            updateCurrentPasswordByAccount(entity);
            LocalUserStorage.updateStoredUser(entity);
            updatePasswordByAccount(entity);

        }

    }

    public static String toVerifiedJson(UserInfo userInfo) {
        // Without an id, name or token, this returns a fixed message string instead of JSON.
        if (TextUtils.isEmpty(userInfo.getUserId()) || TextUtils.isEmpty(userInfo.getUserName()) || TextUtils.isEmpty(userInfo.getToken())) {
            return "no user data, please contact technical.";
        }
        try {
            JSONObject object = new JSONObject();
            object.put("userId", userInfo.getUserId());
            object.put("userName", userInfo.getUserName());
            object.put("token", userInfo.getToken());
            if (userInfo.isVerified()) {
                // An unverified user always gets an empty userBirth, whatever birth holds.
                object.put("isVerify", true);
                object.put("userBirth", userInfo.getBirth());
            } else {
                object.put("isVerify", false);
                object.put("userBirth", "");
            }
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
