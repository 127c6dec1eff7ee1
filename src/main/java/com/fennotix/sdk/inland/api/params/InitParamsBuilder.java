/*
 * Sends the common parameters without duid, and drops the device id from the signature too, so the
 * signed and sent fields stay consistent.
 */
package com.fennotix.sdk.inland.api.params;

import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

public class InitParamsBuilder extends CommonParamsBuilder {

    @Override
    public void buildParams(RequestParams p) {

        super.buildParams(p);
        // This must run after super.buildParams, which is the call that adds duid.
        p.removeParameter("duid");
    }

    @Override
    protected String buildSignString(RequestParams p) {

        return this.productId + this.gameId + this.referrer + this.appVersion + this.sdkVersion + this.timestamp + SdkPreferences.getAppKey();
    }
}
