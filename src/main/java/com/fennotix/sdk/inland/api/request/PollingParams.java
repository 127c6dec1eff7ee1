/*
 * Periodic verification heartbeat: records the account uid and name, the caller's interval, and
 * any role, server and platform identity saved in SdkPreferences. The uid and uname are copied
 * without a check. The other string fields have no initializer and stay null unless their stored
 * value is non-empty.
 */
package com.fennotix.sdk.inland.api.request;

import android.text.TextUtils;

import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.PollingParamsBuilder;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

@HttpRequest(
        builder = PollingParamsBuilder.class,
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
     * The heartbeat interval in seconds, as passed by the caller.
     */
    public int polltime;

    /**
     * @param polltime 	// 轮询间隔（秒）
     */
    public PollingParams(int polltime) {
        // Taken as returned, even when empty.
        uid = SdkPreferences.getUserId();
        uname = SdkPreferences.getUserName();

        // Each guarded field is set only for a non-empty stored value, e.g. an empty stored role
        // id leaves drid null rather than the empty string.
        if (!TextUtils.isEmpty(SdkPreferences.getRoleId())) {
            drid = SdkPreferences.getRoleId();
        }
        if (!TextUtils.isEmpty(SdkPreferences.getRoleName())) {
            drname = SdkPreferences.getRoleName();
        }
        if (!TextUtils.isEmpty(SdkPreferences.getRoleLevel())) {
            drlevel = SdkPreferences.getRoleLevel();
        }
        if (!TextUtils.isEmpty(SdkPreferences.getServerId())) {
            dsid = SdkPreferences.getServerId();
        }
        if (!TextUtils.isEmpty(SdkPreferences.getServerName())) {
            dsname = SdkPreferences.getServerName();
        }
        // The platform uid, name and nickname follow the same non-empty rule.
        if (!TextUtils.isEmpty(SdkPreferences.getPuid())) {
            puid = SdkPreferences.getPuid();
        }
        if (!TextUtils.isEmpty(SdkPreferences.getPuname())) {
            puname = SdkPreferences.getPuname();
        }
        if (!TextUtils.isEmpty(SdkPreferences.getPnick())) {
            pnick = SdkPreferences.getPnick();
        }
        // Stored unchecked, so zero or negative intervals pass through as given.
        this.polltime = polltime;

    }
}
