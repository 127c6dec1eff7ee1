/*
 * Recharge record request: the constructor maps the game's pay keys onto server field names,
 * derives the coin count from rate and money, and adds the login token and user id saved in
 * SdkPreferences.
 */
package com.fennotix.sdk.inland.api.request;

import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.BanhaoParamsBuilder;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

import java.util.HashMap;

@HttpRequest(
        builder = BanhaoParamsBuilder.class,
        url = "https://spay.sdkplatform.example/cbk/banhao"
)
public class BanhaoParams extends RequestParams {

    //"" 	// 登录身份组合验证 Token
    public String token="";
    //"" 	// 平台內部用戶 uid，用於查詢
    public String uid="";
    //"" 	// 玩家充值區服 id
    public String dsid="";
    //"" 	// 玩家充值時的遊戲裡面的 roleid
    public String drid="";
    //"" 	// 玩家充值時的遊戲裡面的角色名稱
    public String drname="";
    //"" 	// 玩家充值時的遊戲裡面的角色等級
    public String drlevel="";
    //"" 	// 玩家此筆訂單充值金額
    public String money="";
    //"" 	// 玩家此筆訂單充值時所得的遊戲內貨幣數目
    public String coin="";

    public BanhaoParams(HashMap<String, String> params) {

        // HashMap.get returns null for an absent key, so a missing pay key replaces the
        // empty-string default with null.
        dsid = params.get("payServerId");
        drid = params.get("payRoleId");
        drname = params.get("payRoleName");
        drlevel = params.get("payRoleLevel");

        money = params.get("payMoney");

        try {
            // Coin count is payMRate times payMoney as integers, e.g. rate "10" and money "6" give
            // "60"; a missing or non-integer value such as "6.00" throws NumberFormatException,
            // and coin falls back to the money string.
            coin = Integer.parseInt(params.get("payMRate")) * Integer.parseInt(params.get("payMoney")) + "";
        }catch (NumberFormatException nfe){
            coin = money;
            nfe.printStackTrace();
        }
        token = SdkPreferences.getToken();
        uid = SdkPreferences.getUserId();
    }
}
