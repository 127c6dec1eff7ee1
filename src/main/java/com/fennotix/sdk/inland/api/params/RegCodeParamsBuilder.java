/*
 * Signs registration-code requests by appending the request's uname after the common fields and
 * app key; the parameters sent are the inherited defaults.
 */
package com.fennotix.sdk.inland.api.params;

import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.inland.api.request.RegCodeParams;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

public class RegCodeParamsBuilder extends CommonParamsBuilder {

    @Override
    protected String buildSignString(RequestParams p) {

        RegCodeParams params = ((RegCodeParams) p);
        return this.productId + this.gameId + this.referrer + this.deviceUid + this.appVersion + this.sdkVersion + this.timestamp + SdkPreferences.getAppKey() + params.uname;
    }
}
