/*
 * Identity-card verification request with two constructors. The two-argument form sets type "2"
 * and takes uid and user name from SdkPreferences; the four-argument form sets type "1" and takes
 * them from the caller. Both store the real name and ID number as given and read role id and
 * server id from SdkPreferences.
 */
package com.fennotix.sdk.inland.api.request;

import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.IdCardParamsBuilder;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

@HttpRequest(
        builder = IdCardParamsBuilder.class,
        url = "https://sapi.sdkplatform.example/verify/idcard"
)
public class IdCardParams extends RequestParams {

    //""  // 游戏平台 uid
    public String uid;

    //""  // 游戏平台用户名
    public String uname;

    //""  // 1:包含游戏平台 uid 和用户名为对外接口，2:包含游戏内角色 ID 对外接口。
    public String type;
    //""  // 玩家真实姓名
    public String name;

    //""  // 玩家身份证号
    public String id_card_number;

    //""  // 游戏内角色 ID
    public String drid;

    //""  // 游戏 serverId
    public String dsid;

    /**
     * type=2时，使用游戏内角色ID
     */
    public IdCardParams(String name, String id_card_number) {

        uid = SdkPreferences.getUserId();
        uname = SdkPreferences.getUserName();
        type = "2";
        this.name = name;
        this.id_card_number = id_card_number;

        // Role and server ids are read with no emptiness check, so unset preferences pass through
        // as whatever SdkPreferences returns.
        drid = SdkPreferences.getRoleId();
        dsid = SdkPreferences.getServerId();
    }

    /**
     * type=1时，使用游戏平台uid和用户名
     */
    public IdCardParams(String name, String id_card_number, String uid, String uname) {

        // The caller's uid and uname are stored unchecked; a null argument leaves its field null.
        this.uid = uid;
        this.uname = uname;
        type = "1";
        this.name = name;
        this.id_card_number = id_card_number;

        drid = SdkPreferences.getRoleId();
        dsid = SdkPreferences.getServerId();
    }
}
