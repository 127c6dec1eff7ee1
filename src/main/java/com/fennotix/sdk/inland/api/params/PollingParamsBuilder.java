/*
 * Signs polling requests with the common fields, then the request's uid, and only after that the
 * app key.
 */
package com.fennotix.sdk.inland.api.params;

import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.inland.api.request.PollingParams;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

public class PollingParamsBuilder extends CommonParamsBuilder {

    @Override
    protected String buildSignString(RequestParams p) {

        PollingParams params = ((PollingParams) p);
        // If uid is null it is concatenated as "null".
        return this.productId + this.gameId + this.referrer + this.deviceUid + this.appVersion + this.sdkVersion + this.timestamp + params.uid + SdkPreferences.getAppKey();
    }
}
