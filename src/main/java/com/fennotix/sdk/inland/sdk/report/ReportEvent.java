/*
 * Holds one reportable event, made of an id, a result code and an optional message, and renders it
 * as compact JSON through toString.
 */
package com.fennotix.sdk.inland.sdk.report;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * wrapper for reporting
 */
public class ReportEvent {
    private String eventId;
    private int resultCode;
    private String message;

    public ReportEvent(String eventId, int resultCode, String message) {
        this.eventId = eventId;
        this.resultCode = resultCode;
        this.message = message;
    }

    public String getEventId() {
        return eventId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Serialises to the keys evId, evRet and evMsg. putOpt skips a null id, and evMsg is added
     * only when it is non-empty, so ("login", 1, null) gives {"evId":"login","evRet":1}. If
     * building the JSON fails, the default Object string is returned.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("evId", eventId);
            jsonObject.putOpt("evRet", resultCode);

            if (!TextUtils.isEmpty(message)) {
                jsonObject.putOpt("evMsg", message);
            }

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.toString();
    }
}
