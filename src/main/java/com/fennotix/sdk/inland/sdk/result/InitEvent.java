/*
 * Reports an initialisation result in one of three ways: a bare CODE_NONE event from ofDefault, a
 * CODE_SET event with a code and message from ofCode, or a field-by-field copy of OInitEv or the
 * own.result InitEvent. getDeviceJson does not use these fields and reads SdkPreferences.getDuid()
 * on each call. toString gives the three fields as JSON.
 */
package com.fennotix.sdk.inland.sdk.result;

import com.fennotix.sdk.inland.open.event.OInitEv;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h3>功能描述</h3>
 * <p>初始化事件</p>
 */
public class InitEvent {

    public static final int CODE_NONE = 0x0;
    public static final int CODE_SET  = 0x1;

    private int    ret;
    private int    initCode;
    private String initMsg;

    /**
     * initCode stays 0 and initMsg null, so toString prints only ret and initCode.
     */
    private InitEvent() {
        this.ret = CODE_NONE;
    }

    public InitEvent(OInitEv initEv) {
        this.ret = initEv.getRet();
        this.initCode = initEv.getInitCode();
        this.initMsg = initEv.getInitMsg();
    }

    public InitEvent(com.fennotix.sdk.inland.own.result.InitEvent initEv) {
        this.ret = initEv.getRet();
        this.initCode = initEv.getInitCode();
        this.initMsg = initEv.getInitMsg();
    }

    private InitEvent(int initCode, String initMsg) {
        this.ret = CODE_SET;
        this.initCode = initCode;
        this.initMsg = initMsg;
    }

    public static InitEvent ofDefault() {
        return new InitEvent();
    }

    public static InitEvent ofCode(int initCode, String initMsg) {
        return new InitEvent(initCode, initMsg);
    }

    public int getRet() {
        return ret;
    }

    /**
     * Puts the value under the key sdkDeviceId. If building the JSON fails, a plain text string is
     * returned instead, so the result may not parse as JSON. If getDuid returns null, org.json
     * drops the key and the result is {}.
     */
    public String getDeviceJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sdkDeviceId", SdkPreferences.getDuid());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "sdk init success.";
        }
    }

    public int getInitCode() {
        return initCode;
    }

    public String getInitMsg() {
        return initMsg;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", ret);
            jsonObject.put("initCode", initCode);
            jsonObject.put("initMsg", initMsg);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
