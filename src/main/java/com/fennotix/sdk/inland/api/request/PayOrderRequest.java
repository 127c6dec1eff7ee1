package com.fennotix.sdk.inland.api.request;

import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.DoidParamsBuilder;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

import java.util.HashMap;

/**
 * Platform order request made before the channel pay; the reply carries the platform order id
 * (moid) that OrderParams sends later.
 */
@HttpRequest(
        builder = DoidParamsBuilder.class,
        url = "https://mpay.sdkplatform.example/order/index"
)
public class PayOrderRequest extends RequestParams {

    //"" 	// 游戏的内部订单号
    public String doid="";

    //"" 	// 充值的区服
    public String dsid="";

    //""  // 平台用戶 uid
    public String uid="";

    //""  // 平台用戶 uname
    public String uname="";

    /**
     * Keys absent from the map give null for that field, replacing the "" default.
     */
    public PayOrderRequest(HashMap<String, String> params) {
        // Only payOrderId and payServerId are read from the map; other entries are ignored.
        doid = params.get("payOrderId");
        dsid = params.get("payServerId");

        // uid and uname come from the saved session, not from the map, so a login must have stored
        // them first.
        uid = SdkPreferences.getUserId();
        uname = SdkPreferences.getUserName();
    }
}
