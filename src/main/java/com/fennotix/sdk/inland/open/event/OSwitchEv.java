/*
 * Carries the outcome of an account switch: a success holds the new user info with ret 0, and a
 * failure holds a code and message with ret 1. Only the two factories can build one, and there is
 * no setter, so the fields stay fixed once created; toString emits them as a JSON object.
 */
package com.fennotix.sdk.inland.open.event;

import org.json.JSONException;
import org.json.JSONObject;

public class OSwitchEv
{

    /**
     * 0 marks success and 1 failure; read it before trusting userInfo or the switch code.
     */
    private int ret = 0;

    private String userInfo;

    private int switchCode;
    private String switchMsg;

    private OSwitchEv(String userInfo)
    {
        this.ret = 0;
        this.userInfo = userInfo;
    }

    /**
     * The errCode and errMsg parameters fill switchCode and switchMsg.
     */
    private OSwitchEv(int errCode, String errMsg)
    {
        this.ret = 1;
        this.switchCode = errCode;
        this.switchMsg = errMsg;
    }

    public static OSwitchEv getSucc(String userInfo)
    {
        return new OSwitchEv(userInfo);
    }

    public static OSwitchEv getFail(int switchCode, String switchMsg)
    {
        return new OSwitchEv(switchCode, switchMsg);
    }


    public int getRet()
    {
        return ret;
    }


    public int getSwitchCode()
    {
        return switchCode;
    }


    public String getSwitchMsg()
    {
        return switchMsg;
    }


    public String getUserInfo()
    {
        return userInfo;
    }


    @Override
    public String toString()
    {
        try
        {
            // Fields left null by the chosen constructor are dropped from the JSON rather than
            // written as null.
            JSONObject jo = new JSONObject();
            jo.put("ret", ret);
            jo.put("userInfo", userInfo);
            jo.put("switchCode", switchCode);
            jo.put("switchMsg", switchMsg);
            return jo.toString();
        } catch (JSONException e)
        {
            e.printStackTrace();
            return super.toString();
        }
    }

}
