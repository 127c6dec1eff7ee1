/*
 * Order request built from the game's pay map and a payment way: pay keys are renamed to server
 * fields, and token, uid and user name come from SdkPreferences at construction.
 */
package com.fennotix.sdk.inland.api.request;

import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.OrderParamsBuilder;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

import java.util.HashMap;

@HttpRequest(
        builder = OrderParamsBuilder.class,
        url = "https://spay.sdkplatform.example/order/index"
)
public class OrderParams extends RequestParams {

    //"" 	// 登录身份组合验证 Token
    public String token="";

    //"" 	// 游戏的内部订单号
    public String doid="";

    //"" 	// 充值的区服
    public String dsid="";

    //"" 	// 来自游戏 cp 扩展信息
    public String dext="";

    //"" 	// 角色 id，角色名，角色等级
    public String drid="";
    public String drname="";
    public String drlevel="";

    //"" 	// 本次充值的金额
    public String money="";

    //"" 	// 平台生成的订单号
    public String moid="";

    //"" 	// 支付方式
    public String pway="";

    //""  // 平台用戶 uid，用於查詢
    public String uid="";

    //""  // 平台用戶 uname，用於查詢
    public String uname="";

    public OrderParams(HashMap<String, String> params, String pway) {
        // A pay key absent from the map yields null from HashMap.get and replaces the empty
        // default; a null map throws NullPointerException here.
        doid = params.get("payOrderId");
        dsid = params.get("payServerId");
        dext = params.get("payExt");
        drid = params.get("payRoleId");
        drname = params.get("payRoleName");
        drlevel = params.get("payRoleLevel");
        money = params.get("payMoney");
        moid = params.get("payMOrderId");
        // The payment way is a separate argument rather than a map entry.
        this.pway = pway;

        token = SdkPreferences.getToken();
        uid = SdkPreferences.getUserId();
        uname = SdkPreferences.getUserName();
    }
}
