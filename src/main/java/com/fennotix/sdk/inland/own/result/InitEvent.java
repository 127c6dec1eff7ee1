/*
 * Reports an initialization outcome. The no-argument factory gives ret 0 and nothing else, and the
 * two-argument one gives ret 1 with a caller's code and message. toString turns the fields into
 * JSON, falling back to the default Object text if that throws.
 */
package com.fennotix.sdk.inland.own.result;

import org.json.JSONException;
import org.json.JSONObject;

public class InitEvent {
    
    private int ret;
    private int initCode;
    private String initMsg;
    
    private InitEvent() {
        ret = 0;
    }
    
    
    private InitEvent(int initCode, String initMsg) {
        ret = 1;
        this.initCode = initCode;
        this.initMsg = initMsg;
    }
    
    public static InitEvent create() {
        return new InitEvent();
    }
    
    public static InitEvent create(int initCode, String initMsg) {
        return new InitEvent(initCode, initMsg);
    }
    
    public int getRet() {
        return ret;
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
            JSONObject object = new JSONObject();
            object.put("ret", ret);
            object.put("initCode", initCode);
            // A null initMsg is dropped from the JSON, so success renders only ret 0 and initCode
            // 0.
            object.put("initMsg", initMsg);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
