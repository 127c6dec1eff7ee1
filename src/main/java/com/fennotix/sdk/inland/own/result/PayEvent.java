/*
 * Reports a payment outcome through two factories. The String one sets ret 0 and keeps the pay
 * info, and the code-and-message one sets ret 1. toString writes all four fields into a JSON
 * object, falling back to the default Object text if that throws.
 */
package com.fennotix.sdk.inland.own.result;

import org.json.JSONException;
import org.json.JSONObject;

public class PayEvent {
    
    private int ret;
    private String payInfo;
    private int payCode;
    private String payMsg;
    
    private PayEvent(String payInfo) {
        ret = 0;
        this.payInfo = payInfo;
    }
    
    private PayEvent(int payCode, String payMsg) {
        ret = 1;
        this.payCode = payCode;
        this.payMsg = payMsg;
    }
    
    public static PayEvent create(String payInfo) {
        return new PayEvent(payInfo);
    }
    
    public static PayEvent create(int payCode, String payMsg) {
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
    
    @Override
    public String toString() {
        try {
            JSONObject object = new JSONObject();
            object.put("ret", ret);
            object.put("payInfo", payInfo);
            // payCode is written even on success, where it stays 0, and a caller may also pass 0
            // on failure. So ret, not payCode, tells the outcomes apart. Null strings are dropped
            // from the output.
            object.put("payCode", payCode);
            object.put("payMsg", payMsg);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
