/*
 * Reports a switch-login outcome. ofInfo builds a CODE_NONE event with user info, and ofCode
 * builds a CODE_SET event with a code and message. Two constructors copy all four fields unchanged
 * from OSwitchEv or the own.result SwitchEvent, and toString writes the fields as JSON.
 */
package com.fennotix.sdk.inland.sdk.result;

import com.fennotix.sdk.inland.open.event.OSwitchEv;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h3>功能描述</h3>
 * <p>SDK 切换登录事件</p>
 */
public class SdkSwitchEvent {

    public static final int CODE_NONE = 0x0;
    public static final int CODE_SET  = 0x1;

    private int    ret;
    private int    switchCode;
    private String switchMsg;
    private String userInfo;

    /**
     * switchCode stays 0 and switchMsg null here.
     */
    private SdkSwitchEvent(String userInfo) {
        this.ret = CODE_NONE;
        this.userInfo = userInfo;
    }

    /**
     * userInfo stays null, so it is missing from toString output.
     */
    private SdkSwitchEvent(int switchCode, String switchMsg) {
        this.ret = CODE_SET;
        this.switchCode = switchCode;
        this.switchMsg = switchMsg;
    }

    public SdkSwitchEvent(OSwitchEv switchEv) {
        this.ret = switchEv.getRet();
        this.switchCode = switchEv.getSwitchCode();
        this.switchMsg = switchEv.getSwitchMsg();
        this.userInfo = switchEv.getUserInfo();
    }

    /**
     * ret is taken as it is, with no check against CODE_NONE or CODE_SET.
     */
    public SdkSwitchEvent(com.fennotix.sdk.inland.own.result.SwitchEvent switchEv) {
        this.ret = switchEv.getRet();
        this.switchCode = switchEv.getSwitchCode();
        this.switchMsg = switchEv.getSwitchMsg();
        this.userInfo = switchEv.getUserInfo();
    }

    public static SdkSwitchEvent ofInfo(String userInfo) {
        return new SdkSwitchEvent(userInfo);
    }

    public static SdkSwitchEvent ofCode(int switchCode, String switchMsg) {
        return new SdkSwitchEvent(switchCode, switchMsg);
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

    /**
     * org.json omits null values, so ofInfo("u") prints ret 0, userInfo "u" and switchCode 0. A
     * JSONException falls back to the Object default string.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", ret);
            jsonObject.put("userInfo", userInfo);
            jsonObject.put("switchCode", switchCode);
            jsonObject.put("switchMsg", switchMsg);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
