/*
 * Signs pay-order requests by appending the PayOrderRequest fields doid, dsid, uid and uname, in
 * that order, after the common fields and the app key.
 */
package com.fennotix.sdk.inland.api.params;

import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.inland.api.request.PayOrderRequest;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

public class DoidParamsBuilder extends CommonParamsBuilder {

    @Override
    protected String buildSignString(RequestParams p) {

        // Passing any other RequestParams type throws ClassCastException here.
        PayOrderRequest params = ((PayOrderRequest) p);
        return this.productId + this.gameId + this.referrer + this.deviceUid + this.appVersion + this.sdkVersion + this.timestamp + SdkPreferences.getAppKey() + params.doid + params.dsid + params.uid + params.uname;
    }
}
