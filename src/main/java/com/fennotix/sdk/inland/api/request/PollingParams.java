package com.fennotix.sdk.inland.api.request;

import android.text.TextUtils;

import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.TokenParser;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

/**
 * Polling request for verification; fields left null for empty stored values.
 */
@HttpRequest(
        builder = TokenParser.class,
        url = "https://sapi.sdkplatform.example/verify/polling"
)
public class PollingParams extends com.fennotix.sdk.framework.xutils.http.RequestParams {

    //""  // 	游戏内角色 ID
    public String drid;

    //"" 	// 游戏内角色名称
    public String drname;

    //"" 	// 游戏内角色等级
    public String drlevel;

    //"" 	// 游戏区服 id
    public String dsid;

    //"" 	// 游戏区服名称
    public String dsname;

    //"" 	// 该账号对应的可信任平台 Uid
    public String puid;

    //"" 	// 该账号对应的平台用户名称
    public String puname;

    //"" 	// 该账号对应的平台昵称
    public String pnick;

    public String uid; //"" 	// 账号 uid

    public String uname; //"" 	// 账号用户名

    /**
     * Number of polls so far, as passed by the caller.
     */
    public int polltime;

    /**
     * @param polltime 	// 轮询次数
     */
    public PollingParams(int polltime) {
        // uid and uname are copied even when empty, unlike the fields below.
        uid = SdkPreferences.getCacheSix();
        uname = SdkPreferences.getCacheSeven();

        // Each role, server and platform field is set only for a non-empty stored value, so empty
        // ones stay null.
        if (!TextUtils.isEmpty(SdkPreferences.getCacheTen())) {
            drid = SdkPreferences.getCacheTen();
        }
        if (!TextUtils.isEmpty(SdkPreferences.getCacheEleven())) {
            drname = SdkPreferences.getCacheEleven();
        }
        if (!TextUtils.isEmpty(SdkPreferences.getCacheTwelve())) {
            drlevel = SdkPreferences.getCacheTwelve();
        }
        if (!TextUtils.isEmpty(SdkPreferences.getCacheThirteen())) {
            dsid = SdkPreferences.getCacheThirteen();
        }
        if (!TextUtils.isEmpty(SdkPreferences.getCacheFourteen())) {
            dsname = SdkPreferences.getCacheFourteen();
        }
        if (!TextUtils.isEmpty(SdkPreferences.getCacheTwentyTwo())) {
            puid = SdkPreferences.getCacheTwentyTwo();
        }
        if (!TextUtils.isEmpty(SdkPreferences.getCacheTwentyThree())) {
            puname = SdkPreferences.getCacheTwentyThree();
        }
        if (!TextUtils.isEmpty(SdkPreferences.getCacheTwentyFour())) {
            pnick = SdkPreferences.getCacheTwentyFour();
        }
        this.polltime = polltime;

    }
}
