/*
 * Role report built from a caller map and a numeric type: the token comes from SdkPreferences, the
 * type becomes a string, and each known map key fills its server field. Absent keys keep the
 * empty-string default. A null or empty map sends only token and type, with every role field
 * empty.
 */
package com.fennotix.sdk.inland.api.request;

import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.RoleInfoParamsBuilder;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

import java.util.HashMap;

@HttpRequest(
        builder = RoleInfoParamsBuilder.class,
        url = "https://mapi.sdkplatform.example/role/info"
)
public class RoleInfoParams extends RequestParams {

    //"" 	// 登录身份组合验证 Token
    public String token="";
    //""  // 	单个角色信息标识
    public String type="";
    //""  // 	游戏内角色 ID
    public String drid="";
    //"" 	// 游戏内角色名称
    public String drname="";
    //"" 	// 游戏内角色等级
    public String drlevel="";
    //"" 	// 游戏区服 id
    public String dsid="";
    //"" 	// 游戏区服名称
    public String dsname="";
    //"" 	// 游戏内角色货币
    public String drbalance="";
    //"" 	// 游戏内角色 vip 等级
    public String dviplevel="";
    //"" 	// 帮派名称
    public String dpname="";
    //"" 	// 游戏预留额外角色字段
    public String dext_field="";
    //"" 	// 游戏内角色创建时间
    public String drctime="";
    //"" 	// 游戏内角色等级升级时间
    public String drlevelmtime="";
    //"" 	// 游戏内角色在该区的上一个角色名字
    public String droname="";

    public RoleInfoParams(HashMap<String, String> params, int type) {
        token = SdkPreferences.getToken();
        // E.g. type 1 becomes "1".
        this.type = String.valueOf(type);

        try {
            // A null or empty map skips every lookup instead of throwing.
            if (params != null && !params.isEmpty()) {
                // containsKey keeps the default for an absent key, but a key present with a null
                // value still sets the field to null, since HashMap allows null values.
                if (params.containsKey("roleId")) {
                    // Caller keys differ from server names: roleId goes to drid, serverId to dsid,
                    // vip to dviplevel, upTime to drlevelmtime, lastRoleName to droname.
                    drid = params.get("roleId");
                }
                if (params.containsKey("roleName")) {
                    drname = params.get("roleName");
                }
                if (params.containsKey("roleLevel")) {
                    drlevel = params.get("roleLevel");
                }
                if (params.containsKey("serverId")) {
                    dsid = params.get("serverId");
                }
                if (params.containsKey("serverName")) {
                    dsname = params.get("serverName");
                }
                if (params.containsKey("balance")) {
                    drbalance = params.get("balance");
                }
                if (params.containsKey("vip")) {
                    dviplevel = params.get("vip");
                }
                if (params.containsKey("partyName")) {
                    dpname = params.get("partyName");
                }
                if (params.containsKey("ext")) {
                    dext_field = params.get("ext");
                }
                if (params.containsKey("createTime")) {
                    drctime = params.get("createTime");
                }
                if (params.containsKey("upTime")) {
                    drlevelmtime = params.get("upTime");
                }
                if (params.containsKey("lastRoleName")) {
                    droname = params.get("lastRoleName");
                }
            }

        } catch (Exception e) {
            // Any exception during copying is printed and swallowed, so fields already set keep
            // their values, the rest keep their defaults, and construction still completes.
            e.printStackTrace();
        }
    }
}
