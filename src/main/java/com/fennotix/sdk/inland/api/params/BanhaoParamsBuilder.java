/*
 * Builds the signature for banhao requests from product, game, referrer and timestamp, then the
 * app key and the request's uid, leaving out the device, app-version and SDK-version fields.
 */
package com.fennotix.sdk.inland.api.params;

import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.inland.api.request.BanhaoParams;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

public class BanhaoParamsBuilder extends CommonParamsBuilder {

    @Override
    protected String buildSignString(RequestParams p) {

        BanhaoParams params = ((BanhaoParams) p);
        return this.productId + this.gameId + this.referrer + this.timestamp + SdkPreferences.getAppKey() + params.uid;
    }
}
