/*
 * Reports a login outcome. ofInfo gives a CODE_NONE event carrying user info, and ofCode gives a
 * CODE_SET event carrying a code and message. Two constructors copy all four fields unchanged from
 * OLoginEv or the own.result LoginEvent, and toString exposes the fields as JSON.
 */
package com.fennotix.sdk.inland.sdk.result;

import com.fennotix.sdk.inland.open.event.OLoginEv;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h3>功能描述</h3>
 * <p>登录事件</p>
 */
public class LoginEvent {

    public static final int CODE_NONE = 0x0;
    public static final int CODE_SET  = 0x1;

    private int    ret;
    private int    loginCode;
    private String loginMsg;
    private String userInfo;

    /**
     * loginCode stays 0 and loginMsg null on this path.
     */
    private LoginEvent(String userInfo) {
        this.ret = CODE_NONE;
        this.userInfo = userInfo;
    }

    /**
     * userInfo stays null, so it does not appear in toString output.
     */
    private LoginEvent(int loginCode, String loginMsg) {
        this.ret = CODE_SET;
        this.loginCode = loginCode;
        this.loginMsg = loginMsg;
    }

    /**
     * ret is not checked against CODE_NONE or CODE_SET; the source value is kept as it is.
     */
    public LoginEvent(OLoginEv loginEv) {
        this.ret = loginEv.getRet();
        this.loginCode = loginEv.getLoginCode();
        this.loginMsg = loginEv.getLoginMsg();
        this.userInfo = loginEv.getUserInfo();
    }

    public LoginEvent(com.fennotix.sdk.inland.own.result.LoginEvent loginEv) {
        this.ret = loginEv.getRet();
        this.loginCode = loginEv.getLoginCode();
        this.loginMsg = loginEv.getLoginMsg();
        this.userInfo = loginEv.getUserInfo();
    }

    public static LoginEvent ofInfo(String userInfo) {
        return new LoginEvent(userInfo);
    }

    public static LoginEvent ofCode(int loginCode, String loginMsg) {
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

    /**
     * org.json omits null values, so ofCode(-1, "cancel") prints ret 1, loginCode -1 and loginMsg
     * "cancel", with no userInfo key. On JSONException the Object default string is returned.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", ret);
            jsonObject.put("userInfo", userInfo);
            jsonObject.put("loginCode", loginCode);
            jsonObject.put("loginMsg", loginMsg);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
