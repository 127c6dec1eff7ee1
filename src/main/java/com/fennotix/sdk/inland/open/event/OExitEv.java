package com.fennotix.sdk.inland.open.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of an exit request. ret 0 means success with exitInfo set; ret 1 means failure with
 * exitCode and exitMsg set.
 */
public class OExitEv
{

    /**
     * The same success text the other exit events carry, so the game sees one value on both paths.
     */
    private static final String SUCCESS_INFO = "init success.";

    /**
     * 0 for success, 1 for failure; only the two constructors set it.
     */
    private int ret = 0;

    private String exitInfo;
    private int exitCode;
    private String exitMsg;

    /**
     * Success: ret stays 0, exitCode stays 0 and exitMsg stays null.
     */
    private OExitEv()
    {
        this.exitInfo = SUCCESS_INFO;
    }

    private OExitEv(int exitCode, String exitMsg)
    {
        // exitInfo stays null on failure, so toString leaves it out.
        this.ret = 1;
        this.exitCode = exitCode;
        this.exitMsg = exitMsg;
    }

    public static OExitEv getSucc()
    {
        return new OExitEv();
    }


    /**
     * errCode is stored as given and may be 0, so test ret, not exitCode, to tell failure.
     */
    public static OExitEv getFail(int errCode, String errMsg)
    {
        return new OExitEv(errCode, errMsg);
    }


    public int getRet()
    {
        return ret;
    }


    public String getExitInfo()
    {
        return exitInfo;
    }


    public int getExitCode()
    {
        return exitCode;
    }


    public String getExitMsg()
    {
        return exitMsg;
    }


    /**
     * JSON view of all fields; null strings are left out, and Object.toString() is the fallback if
     * JSON building fails.
     */
    @Override
    public String toString()
    {
        try
        {
            JSONObject jo = new JSONObject();
            jo.put("ret", ret);
            jo.put("exitInfo", exitInfo);
            jo.put("exitCode", exitCode);
            jo.put("exitMsg", exitMsg);
            return jo.toString();
        } catch (JSONException e)
        {
            e.printStackTrace();
            return super.toString();
        }
    }
}
