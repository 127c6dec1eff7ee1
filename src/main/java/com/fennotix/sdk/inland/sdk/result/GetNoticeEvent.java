/*
 * Carries the result of fetching a notice. ofInfo builds a CODE_NONE event holding only the info
 * string, and ofCode builds a CODE_SET event holding a code and message. toString turns whichever
 * fields are set into JSON.
 */
package com.fennotix.sdk.inland.sdk.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h3>功能描述</h3>
 * <p>获取公告事件</p>
 */
public class GetNoticeEvent {

    public static final int CODE_NONE = 0x0;
    public static final int CODE_SET  = 0x1;

    private int ret;
    private int noticeCode;
    private String noticeMsg;
    private String noticeInfo;

    /**
     * noticeCode stays 0 and noticeMsg null on this path.
     */
    private GetNoticeEvent(String noticeInfo) {
        this.ret = CODE_NONE;
        this.noticeInfo = noticeInfo;
    }

    /**
     * noticeInfo stays null here, so it is absent from toString output.
     */
    private GetNoticeEvent(int noticeCode, String noticeMsg) {
        this.ret = CODE_SET;
        this.noticeCode = noticeCode;
        this.noticeMsg = noticeMsg;
    }

    public static GetNoticeEvent ofInfo(String noticeInfo) {
        return new GetNoticeEvent(noticeInfo);
    }

    public static GetNoticeEvent ofCode(int noticeCode, String noticeMsg) {
        return new GetNoticeEvent(noticeCode, noticeMsg);
    }

    public int getRet() {
        return ret;
    }

    public int getNoticeCode() {
        return noticeCode;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public String getNoticeInfo() {
        return noticeInfo;
    }

    /**
     * org.json omits keys whose values are null, and a JSONException falls back to the Object
     * default string. Example: ofInfo(null) gives {"ret":0,"noticeCode":0}.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", ret);
            jsonObject.put("noticeInfo", noticeInfo);
            jsonObject.put("noticeCode", noticeCode);
            jsonObject.put("noticeMsg", noticeMsg);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
