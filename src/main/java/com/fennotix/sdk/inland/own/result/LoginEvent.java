/*
 * Reports a login outcome in one of two shapes. Success (ret 0) carries a user-info string, and
 * failure (ret 1) carries a code and message, leaving the other fields at their defaults. toString
 * emits the fields as JSON, or the default Object text if that fails.
 */
package com.fennotix.sdk.inland.own.result;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEvent {
    
    private int ret;
    private String userInfo;
    private int loginCode;
    private String loginMsg;
    
    private LoginEvent(String userInfo) {
        ret = 0;
        this.userInfo = userInfo;
    }
    
    private LoginEvent(int loginCode, String loginMsg) {
        ret = 1;
        this.loginCode = loginCode;
        this.loginMsg = loginMsg;
    }
    
    public static LoginEvent create(String userInfo) {
        return new LoginEvent(userInfo);
    }
    
    /**
     * For example, create(3, "denied") gives ret 1, loginCode 3 and a null userInfo.
     */
    public static LoginEvent create(int loginCode, String loginMsg) {
        return new LoginEvent(loginCode, loginMsg);
    }
    
    public int getRet() {
        return ret;
    }
    
    public int getLoginCode() {
        return loginCode;
    }
    
    public String getLoginMsg() {
        return loginMsg;
    }
    
    public String getUserInfo() {
        return userInfo;
    }
    
    @Override
    public String toString() {
        try {
            JSONObject object = new JSONObject();
            object.put("ret", ret);
            // org.json drops null values, so userInfo is absent from failure JSON and loginMsg
            // from success JSON.
            object.put("userInfo", userInfo);
            object.put("loginCode", loginCode);
            object.put("loginMsg", loginMsg);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
