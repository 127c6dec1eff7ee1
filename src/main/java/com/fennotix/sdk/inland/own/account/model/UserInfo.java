/*
 * Holds one account's fields and converts them to and from JSON. toJsonObject and toJsonString
 * write the same keys: userName, userId, userPwd, and userPhone only when it is set. Both reject a
 * record that lacks an id, name or password, and fromJson checks the same three fields on input.
 * token, birth and verified are not written by either converter, so they are lost across a save
 * and load. toString is the only method here that outputs the token, under the key userToken.
 */
package com.fennotix.sdk.inland.own.account.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class UserInfo {
    private String userName;
    private String userPwd;
    private String userId;
    private String userPhone;
    private String token;
    private String birth;
    private boolean verified = false;

    /**
     * 静态方法：将 UserInfo 对象转换为 JSON 对象
     *
     * @param userInfo 用户信息对象
     * @return JSON 对象，如果转换失败则返回 null
     */
    public static JSONObject toJsonObject(UserInfo userInfo) {
        // 参数校验
        if (userInfo == null ||
                TextUtils.isEmpty(userInfo.getUserId()) ||
                TextUtils.isEmpty(userInfo.getUserName()) ||
                TextUtils.isEmpty(userInfo.getUserPwd())) {
            // A record missing any of the three required fields yields null, and callers treat
            // null as nothing to store.
            return null;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("userName", userInfo.getUserName());
            json.put("userId", userInfo.getUserId());
            json.put("userPwd", userInfo.getUserPwd());

            // 仅在手机号不为空时添加
            if (!TextUtils.isEmpty(userInfo.getUserPhone())) {
                json.put("userPhone", userInfo.getUserPhone());
            }

            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 静态方法：将 UserInfo 对象转换为 JSON 字符串
     *
     * @param userInfo 用户信息对象
     * @return JSON 格式的字符串，如果转换失败则返回 null
     */
    public static String toJsonString(UserInfo userInfo) {
        // 参数校验
        if (userInfo == null ||
                TextUtils.isEmpty(userInfo.getUserId()) ||
                TextUtils.isEmpty(userInfo.getUserName()) ||
                TextUtils.isEmpty(userInfo.getUserPwd())) {
            return null;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("userName", userInfo.getUserName());
            json.put("userId", userInfo.getUserId());
            json.put("userPwd", userInfo.getUserPwd());

            // 仅在手机号不为空时添加
            if (!TextUtils.isEmpty(userInfo.getUserPhone())) {
                json.put("userPhone", userInfo.getUserPhone());
            }

            // Same keys and order as toJsonObject, so the two outputs describe the same record.
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 静态方法：从 JSON 字符串解析 UserInfo 对象
     *
     * @param jsonStr JSON 格式的字符串
     * @return UserInfo 对象，如果解析失败则返回 null
     */
    public static UserInfo fromJson(String jsonStr) {
        // 参数校验
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        try {
            // Malformed text throws here; the exception is caught below and the method returns
            // null.
            JSONObject json = new JSONObject(jsonStr);
            UserInfo userInfo = new UserInfo();

            // 必填字段
            userInfo.userName = json.getString("userName");
            // getString throws when a required key is absent, so a missing userName, userId or
            // userPwd also ends in null.
            userInfo.userId = json.getString("userId");
            userInfo.userPwd = json.getString("userPwd");

            // 可选字段
            if (json.has("userPhone")) {
                // When the key is absent, userPhone stays null, and token, birth and verified keep
                // their defaults.
                userInfo.userPhone = json.getString("userPhone");
            }

            // 验证必填字段
            if (TextUtils.isEmpty(userInfo.getUserId()) ||
                    TextUtils.isEmpty(userInfo.getUserPwd()) ||
                    TextUtils.isEmpty(userInfo.getUserName())) {
                // Present but empty required values are rejected too, matching the check in
                // toJsonString.
                return null;
            }

            return userInfo;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Unlike the converters, this also includes the token and does not require any field; if
     * building the JSON throws, it falls back to Object's default text.
     */
    @Override
    public String toString() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("userName", userName);
            obj.put("userId", userId);
            if (!TextUtils.isEmpty(userPwd)) {
                obj.put("userPwd", userPwd);
            }
            if (!TextUtils.isEmpty(userPhone)) {
                obj.put("userPhone", userPhone);
            }
            if (!TextUtils.isEmpty(token)) {
                obj.put("userToken", token);
            }
            return obj.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return super.toString();
    }
}
