/*
 * Offers the entry points for reporting. Role-data maps go to MapReporter, named events are built
 * with ReportBuilder and sent through EventReporter, and numbered behaviour strings are
 * Base64-encoded and sent through KeyValueReporter.
 */
package com.fennotix.sdk.inland.sdk.report;

import android.text.TextUtils;
import android.util.Base64;

import com.fennotix.sdk.inland.sdk.SdkPreferences;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class ReportHelper {

    /**
     * Report kinds passed to MapReporter. The values do not follow declaration order (upgrade is
     * 3, update is 4), and only KIND_ROLE_EXIT changes how MapReporter handles a report.
     */
    public static final int KIND_ROLE_CREATE = 1;
    public static final int KIND_ROLE_ENTER = 2;
    public static final int KIND_ROLE_UPDATE = 4;
    public static final int KIND_ROLE_UPGRADE = 3;
    public static final int KIND_ROLE_EXIT = 5;//玩家退出游戏

    private static final int DEFAULT_EVENT_RET = 1;

    public static void post(HashMap<String, String> roleInfos, int kind) {
        MapReporter.post(roleInfos, kind);
    }

    public static ReportBuilder newBuilder() {
        return new ReportBuilder();
    }

    public static class ReportBuilder {
        private String eventId = "";
        private String eventMsg;
        /**
         * No setter exists, so every built event carries result code 1.
         */
        private int eventRet = DEFAULT_EVENT_RET;


        public ReportBuilder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public ReportBuilder setEventMsg(String eventMsg) {
            this.eventMsg = eventMsg;
            return this;
        }

        public void send() {
            // Nothing is sent when the event id is empty or when
            // SdkPreferences.isEventReportEnabled() returns false.
            if (!TextUtils.isEmpty(eventId) && SdkPreferences.isEventReportEnabled()) {
                ReportEvent event = new ReportEvent(eventId, eventRet, eventMsg);
                EventReporter.post(event);
            }
        }

    }

    /**
     * 上传行为
     */
    public static void reportEncoded(int event, String msg) {
        try {
            // msg must be non-null. Its UTF-8 bytes are Base64-encoded with the DEFAULT flags,
            // which break long output into lines.
            String encoded = Base64.encodeToString(msg.getBytes("UTF-8"), Base64.DEFAULT);
            KeyValueReporter.post(String.valueOf(event), encoded);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
