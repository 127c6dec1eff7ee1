/*
 * Reports the result of a role submission. ofDefault builds a CODE_NONE event whose info is a
 * fixed success text, and ofCode builds a CODE_SET event with a code and message. toString renders
 * the fields as JSON.
 */
package com.fennotix.sdk.inland.sdk.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h3>功能描述</h3>
 * <p>角色上报事件</p>
 */
public class RoleEvent {

    public static final int CODE_NONE = 0x0;
    public static final int CODE_SET  = 0x1;

    private static final String SUBMIT_SUCCESS_MSG = "submit success.";

    private int    ret;
    private String submitInfo;
    private int    submitCode;
    private String submitMsg;

    /**
     * submitCode stays 0 and submitMsg null, so every default event carries the same info text.
     */
    private RoleEvent() {
        this.ret = CODE_NONE;
        this.submitInfo = SUBMIT_SUCCESS_MSG;
    }

    /**
     * submitInfo stays null on this path and is dropped from toString output.
     */
    private RoleEvent(int submitCode, String submitMsg) {
        this.ret = CODE_SET;
        this.submitCode = submitCode;
        this.submitMsg = submitMsg;
    }

    public static RoleEvent ofDefault() {
        return new RoleEvent();
    }

    public static RoleEvent ofCode(int submitCode, String submitMsg) {
        return new RoleEvent(submitCode, submitMsg);
    }

    public int getRet() {
        return ret;
    }

    public String getSubmitInfo() {
        return submitInfo;
    }

    public int getSubmitCode() {
        return submitCode;
    }

    public String getSubmitMsg() {
        return submitMsg;
    }

    /**
     * ofCode(5, null) prints only ret 1 and submitCode 5, because org.json omits null values. A
     * JSONException returns the Object default string.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", ret);
            jsonObject.put("submitInfo", submitInfo);
            jsonObject.put("submitCode", submitCode);
            jsonObject.put("submitMsg", submitMsg);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
