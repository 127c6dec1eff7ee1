/*
 * Carries the outcome of a login: getSucc stores the user info with ret 0, and getFail stores a
 * code and message with ret 1. Each instance fills only the fields of its own outcome and leaves
 * the others at null or 0, so callers branch on getRet before reading the rest; toString prints
 * every field as one JSON object.
 */
package com.fennotix.sdk.inland.open.event;

import org.json.JSONException;
import org.json.JSONObject;

public class OLoginEv
{

    /**
     * 0 on success, 1 on failure; set by whichever private constructor the factory picks.
     */
    private int ret = 0;

    private String userInfo;
    private int loginCode;
    private String loginMsg;

    private OLoginEv(String userInfo)
    {
        this.ret = 0;
        this.userInfo = userInfo;
    }

    private OLoginEv(int loginCode, String loginMsg)
    {
        this.ret = 1;
        this.loginCode = loginCode;
        this.loginMsg = loginMsg;
    }


    public static OLoginEv getSucc(String userInfo)
    {
        return new OLoginEv(userInfo);
    }


    public static OLoginEv getFail(int loginCode, String loginMsg)
    {
        return new OLoginEv(loginCode, loginMsg);
    }


    public int getRet()
    {
        return ret;
    }


    public int getLoginCode()
    {
        return loginCode;
    }


    public String getLoginMsg()
    {
        return loginMsg;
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
            // A null userInfo or loginMsg is left out of the output, since org.json drops keys put
            // with null.
            JSONObject jo = new JSONObject();
            jo.put("ret", ret);
            jo.put("userInfo", userInfo);
            jo.put("loginCode", loginCode);
            jo.put("loginMsg", loginMsg);
            return jo.toString();
        } catch (JSONException e)
        {
            e.printStackTrace();
            // Falls back to the default identity string if a value can't be encoded.
            return super.toString();
        }
    }
}
