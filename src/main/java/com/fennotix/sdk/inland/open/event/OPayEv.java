/*
 * Carries the result of a payment: getSucc keeps the pay info under ret 0, and getFail keeps a
 * code and message under ret 1. Fields that belong to the other outcome stay null or 0, so callers
 * check getRet before reading the rest; toString serializes all four fields as JSON.
 */
package com.fennotix.sdk.inland.open.event;

import org.json.JSONException;
import org.json.JSONObject;

public class OPayEv
{

    /**
     * 0 for success, 1 for failure.
     */
    private int ret = 0;

    private String payInfo;
    private int payCode;
    private String payMsg;

    private OPayEv(String payInfo)
    {
        this.ret = 0;
        this.payInfo = payInfo;
    }

    private OPayEv(int payCode, String payMsg)
    {
        this.ret = 1;
        this.payCode = payCode;
        this.payMsg = payMsg;
    }

    public static OPayEv getSucc(String payInfo)
    {
        return new OPayEv(payInfo);
    }

    public static OPayEv getFail(int payCode, String payMsg)
    {
        return new OPayEv(payCode, payMsg);
    }

    public int getRet()
    {
        return ret;
    }


    public String getPayInfo()
    {
        return payInfo;
    }


    public int getPayCode()
    {
        return payCode;
    }


    public String getPayMsg()
    {
        return payMsg;
    }

    @Override
    public String toString()
    {
        try
        {
            // org.json omits null strings, so success output lacks payMsg and failure output lacks
            // payInfo.
            JSONObject jo = new JSONObject();
            jo.put("ret", ret);
            jo.put("payInfo", payInfo);
            jo.put("payCode", payCode);
            jo.put("payMsg", payMsg);
            return jo.toString();
        } catch (JSONException e)
        {
            e.printStackTrace();
            return super.toString();
        }
    }
}
