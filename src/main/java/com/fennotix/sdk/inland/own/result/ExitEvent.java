/*
 * Reports an exit outcome in one of two shapes chosen by the factory. Success sets ret to 0 with a
 * fixed info text, and failure sets ret to 1 with a caller's code and message. toString renders
 * the fields as a JSON object, or the default Object text if building it throws.
 */
package com.fennotix.sdk.inland.own.result;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitEvent {
    
    private static final String DEFAULT_INFO = "init success.";
    
    private int ret;
    private String exitInfo;
    private int exitCode;
    private String exitMsg;
    
    private ExitEvent() {
        ret = 0;
        exitInfo = DEFAULT_INFO;
    }
    
    private ExitEvent(int exitCode, String exitMsg) {
        ret = 1;
        this.exitCode = exitCode;
        this.exitMsg = exitMsg;
    }
    
    public static ExitEvent create() {
        return new ExitEvent();
    }
    
    public static ExitEvent create(int exitCode, String exitMsg) {
        return new ExitEvent(exitCode, exitMsg);
    }
    
    public int getRet() {
        return ret;
    }
    
    public String getExitInfo() {
        return exitInfo;
    }
    
    public int getExitCode() {
        return exitCode;
    }
    
    public String getExitMsg() {
        return exitMsg;
    }
    
    @Override
    public String toString() {
        try {
            JSONObject object = new JSONObject();
            object.put("ret", ret);
            object.put("exitInfo", exitInfo);
            object.put("exitCode", exitCode);
            // org.json drops a key whose value is null. So the success form has no exitMsg and
            // shows exitCode 0, and create(5, "x") gives ret 1, exitCode 5, exitMsg x, with no
            // exitInfo.
            object.put("exitMsg", exitMsg);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
