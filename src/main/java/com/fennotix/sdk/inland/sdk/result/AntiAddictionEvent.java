/*
 * Describes an anti-addiction limit as a status integer, a forced flag and a message. Instances
 * are built only through two static factories, and toString renders them as JSON.
 */
package com.fennotix.sdk.inland.sdk.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h3>功能描述</h3>
 * <p>防沉迷事件</p>
 */
public class AntiAddictionEvent {

    public static final int   CODE_NONE  = 0x0;
    public static final int   CODE_SET   = 0x1;
    public static final int   CODE_EXTRA = 0x2;

    /**
     * These defaults matter because ofStatus never sets forced, so every event from that factory
     * reports false.
     */
    private       int     limitStatus    = 0x0;
    private       boolean forced         = false;
    private       String  limitMsg;

    private AntiAddictionEvent(int limitStatus, String limitMsg) {
        this.limitStatus = limitStatus;
        this.limitMsg = limitMsg;
    }

    private AntiAddictionEvent(int limitStatus, boolean isForce, String limitMsg) {
        this.limitStatus = limitStatus;
        this.forced = isForce;
        this.limitMsg = limitMsg;
    }

    public static AntiAddictionEvent ofStatus(int limitStatus, String limitMsg) {
        return new AntiAddictionEvent(limitStatus, limitMsg);
    }

    public static AntiAddictionEvent ofForced(int limitStatus, boolean forced, String limitMsg) {
        return new AntiAddictionEvent(limitStatus, forced, limitMsg);
    }

    public int getLimitStatus() {
        return limitStatus;
    }

    public String getLimitMsg() {
        return limitMsg;
    }

    public boolean isForced() {
        return forced;
    }

    /**
     * Keys are limitStatus, limitMsg and isForce. org.json drops a key whose value is null, so
     * ofStatus(2, null) prints {"limitStatus":2,"isForce":false}. On JSONException the Object
     * default string is returned instead.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("limitStatus", limitStatus);
            jsonObject.put("limitMsg", limitMsg);
            jsonObject.put("isForce", forced);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
