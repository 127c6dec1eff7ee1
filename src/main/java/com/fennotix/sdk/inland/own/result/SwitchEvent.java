/*
 * Reports an account-switch outcome in one of two shapes. Success (ret 0) holds a user-info
 * string, and failure (ret 1) holds a caller's code and message, with unset fields left null or 0.
 * toString renders them as JSON, or the default Object text if building it throws.
 */
package com.fennotix.sdk.inland.own.result;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchEvent {
    
    private int ret;
    private String userInfo;
    private int switchCode;
    private String switchMsg;
    
    /**
     * The other fields stay at their defaults, so create("u") renders ret 0, userInfo u and
     * switchCode 0, with no switchMsg.
     */
    private SwitchEvent(String userInfo) {
        ret = 0;
        this.userInfo = userInfo;
    }
    
    private SwitchEvent(int switchCode, String switchMsg) {
        ret = 1;
        this.switchCode = switchCode;
        this.switchMsg = switchMsg;
    }
    
    public static SwitchEvent create(String userInfo) {
        return new SwitchEvent(userInfo);
    }
    
    public static SwitchEvent create(int switchCode, String switchMsg) {
        return new SwitchEvent(switchCode, switchMsg);
    }
    
    public int getRet() {
        return ret;
    }
    
    public int getSwitchCode() {
        return switchCode;
    }
    
    public String getSwitchMsg() {
        return switchMsg;
    }
    
    public String getUserInfo() {
        return userInfo;
    }
    
    
    @Override
    public String toString() {
        try {
            JSONObject object = new JSONObject();
            object.put("ret", ret);
            // org.json removes a key given a null value, so the failure JSON has no userInfo
            // entry.
            object.put("userInfo", userInfo);
            object.put("switchCode", switchCode);
            object.put("switchMsg", switchMsg);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
