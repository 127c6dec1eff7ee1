/*
 * Holds the result of reading a notice status in one of two shapes. ofInfo sets ret to CODE_NONE
 * and keeps only the info string, while ofCode sets ret to CODE_SET with a code and message.
 * toString renders the fields that are set as JSON.
 */
package com.fennotix.sdk.inland.sdk.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h3>功能描述</h3>
 * <p>读取公告事件</p>
 */
public class NoticeStatusEvent {

    public static final int CODE_NONE = 0x0;
    public static final int CODE_SET  = 0x1;

    private int ret;
    private int noticeCode;
    private String noticeMsg;
    private String noticeInfo;

    /**
     * noticeCode defaults to 0 and noticeMsg to null here.
     */
    private NoticeStatusEvent(String noticeInfo) {
        this.ret = CODE_NONE;
        this.noticeInfo = noticeInfo;
    }

    /**
     * noticeInfo remains null in this shape.
     */
    private NoticeStatusEvent(int noticeCode, String noticeMsg) {
        this.ret = CODE_SET;
        this.noticeCode = noticeCode;
        this.noticeMsg = noticeMsg;
    }

    public static NoticeStatusEvent ofInfo(String noticeInfo) {
        return new NoticeStatusEvent(noticeInfo);
    }

    public static NoticeStatusEvent ofCode(int noticeCode, String noticeMsg) {
        return new NoticeStatusEvent(noticeCode, noticeMsg);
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
     * org.json leaves out null strings, so ofCode(2, "read") gives ret 1, noticeCode 2 and
     * noticeMsg "read". A JSONException returns the Object default string.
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
