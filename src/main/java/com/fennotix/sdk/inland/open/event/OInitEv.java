/*
 * Carries the outcome of an initialization attempt: getSucc yields ret 0 with code 0 and no
 * message, and getFail yields ret 1 with the given code and message. There are no setters, so a
 * value never changes after a factory builds it, and toString renders all three fields as one JSON
 * object.
 */
package com.fennotix.sdk.inland.open.event;

import org.json.JSONException;
import org.json.JSONObject;

public class OInitEv
{

    /**
     * 0 means success and 1 means failure; only the failure constructor changes it.
     */
    private int ret = 0;

    private int initCode;
    private String initMsg;

    private OInitEv()
    {
    }

    private OInitEv(int initCode, String initMsg)
    {
        this.ret = 1;
        this.initCode = initCode;
        this.initMsg = initMsg;
    }

    public static OInitEv getSucc()
    {
        return new OInitEv();
    }


    public static OInitEv getFail(int errCode, String errMsg)
    {
        return new OInitEv(errCode, errMsg);
    }


    public int getRet()
    {
        return ret;
    }


    public int getInitCode()
    {
        return initCode;
    }


    public String getInitMsg()
    {
        return initMsg;
    }


    @Override
    public String toString()
    {
        try
        {
            // org.json removes a key whose value is put as null, so a success result prints
            // without initMsg.
            JSONObject jo = new JSONObject();
            jo.put("ret", ret);
            jo.put("initCode", initCode);
            jo.put("initMsg", initMsg);
            return jo.toString();
        } catch (JSONException e)
        {
            e.printStackTrace();
            return super.toString();
        }
    }
}
