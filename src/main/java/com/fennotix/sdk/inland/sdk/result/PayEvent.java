/*
 * Reports a payment outcome. ofInfo yields a CODE_NONE event with a pay info string, and ofCode
 * yields a CODE_SET event with a code and message. Two public constructors copy all four fields
 * unchanged from OPayEv or the own.result PayEvent, and toString writes the fields as JSON.
 */
package com.fennotix.sdk.inland.sdk.result;

import com.fennotix.sdk.inland.open.event.OPayEv;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h3>功能描述</h3>
 * <p>充值事件</p>
 */
public class PayEvent {

    public static final int CODE_NONE = 0x0;
    public static final int CODE_SET  = 0x1;

    private int    ret;
    private int    payCode;
    private String payMsg;
    private String payInfo;

    /**
     * payCode stays 0 and payMsg null on this path.
     */
    private PayEvent(String payInfo) {
        this.ret = CODE_NONE;
        this.payInfo = payInfo;
    }

    /**
     * payInfo stays null, so toString leaves it out.
     */
    private PayEvent(int payCode, String payMsg) {
        this.ret = CODE_SET;
        this.payCode = payCode;
        this.payMsg = payMsg;
    }

    public PayEvent(OPayEv payEv) {
        this.ret = payEv.getRet();
        this.payInfo = payEv.getPayInfo();
        this.payCode = payEv.getPayCode();
        this.payMsg = payEv.getPayMsg();
    }

    /**
     * Copies ret without checking it against CODE_NONE or CODE_SET.
     */
    public PayEvent(com.fennotix.sdk.inland.own.result.PayEvent payEv) {
        this.ret = payEv.getRet();
        this.payInfo = payEv.getPayInfo();
        this.payCode = payEv.getPayCode();
        this.payMsg = payEv.getPayMsg();
    }

    public static PayEvent ofInfo(String payInfo) {
        return new PayEvent(payInfo);
    }

    public static PayEvent ofCode(int payCode, String payMsg) {
        return new PayEvent(payCode, payMsg);
    }

    public int getRet() {
        return ret;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public int getPayCode() {
        return payCode;
    }

    public String getPayMsg() {
        return payMsg;
    }

    /**
     * org.json drops null values, so ofInfo("ok") prints ret 0, payInfo "ok" and payCode 0. A
     * JSONException falls back to the Object default string.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", ret);
            jsonObject.put("payInfo", payInfo);
            jsonObject.put("payCode", payCode);
            jsonObject.put("payMsg", payMsg);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
