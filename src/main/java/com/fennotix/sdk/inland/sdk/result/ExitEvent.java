/*
 * Reports the outcome of an exit request in one of three shapes, chosen by ret: CODE_NONE with a
 * fixed info text, CODE_EXTRA with the same text, or CODE_SET with a code and message. Two further
 * constructors copy all four fields from OExitEv or the own.result ExitEvent, so ret there holds
 * whatever the source carried. toString serialises the fields as JSON.
 */
package com.fennotix.sdk.inland.sdk.result;

import com.fennotix.sdk.inland.open.event.OExitEv;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h3>功能描述</h3>
 * <p>退出游戏事件</p>
 */
public class ExitEvent {

    public static final int   CODE_NONE    = 0x0;
    public static final int   CODE_SET     = 0x1;
    public static final int   CODE_EXTRA   = 0x2;

    private static final String INIT_SUCCESS_MSG = "init success.";

    private int    ret;
    private String exitInfo;
    private int    exitCode;
    private String exitMsg;

    /**
     * Leaves exitCode at 0 and exitMsg null; both ofDefault and ofExitReported start from here.
     */
    private ExitEvent() {
        this.ret = CODE_NONE;
        this.exitInfo = INIT_SUCCESS_MSG;
    }

    private ExitEvent(int exitCode, String exitMsg) {
        this.ret = CODE_SET;
        this.exitCode = exitCode;
        this.exitMsg = exitMsg;
    }

    public ExitEvent(OExitEv exitEv) {
        this.ret = exitEv.getRet();
        this.exitInfo = exitEv.getExitInfo();
        this.exitCode = exitEv.getExitCode();
        this.exitMsg = exitEv.getExitMsg();
    }

    public ExitEvent(com.fennotix.sdk.inland.own.result.ExitEvent exitEv) {
        this.ret = exitEv.getRet();
        this.exitInfo = exitEv.getExitInfo();
        this.exitCode = exitEv.getExitCode();
        this.exitMsg = exitEv.getExitMsg();
    }

    public static ExitEvent ofDefault() {
        return new ExitEvent();
    }

    /**
     * Reuses the default constructor to get its info text, then overwrites ret with CODE_EXTRA.
     */
    public static ExitEvent ofExitReported() {
        ExitEvent exitEvent = new ExitEvent();
        exitEvent.ret = CODE_EXTRA;
        return exitEvent;
    }

    public static ExitEvent ofCode(int exitCode, String exitMsg) {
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

    /**
     * org.json drops null strings, so ofCode(3, "x") yields ret 1, exitCode 3 and exitMsg "x",
     * with no exitInfo key.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", ret);
            jsonObject.put("exitInfo", exitInfo);
            jsonObject.put("exitCode", exitCode);
            jsonObject.put("exitMsg", exitMsg);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
