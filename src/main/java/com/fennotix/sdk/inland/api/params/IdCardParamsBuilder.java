/*
 * Signs ID-card verification requests, placing uid and id_card_number before the app key, whereas
 * most builders here place the request fields after it.
 */
package com.fennotix.sdk.inland.api.params;

import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.inland.api.request.IdCardParams;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

public class IdCardParamsBuilder extends CommonParamsBuilder {

    @Override
    protected String buildSignString(RequestParams p) {

        IdCardParams params = ((IdCardParams) p);
        return this.productId + this.gameId + this.referrer + this.deviceUid + this.appVersion + this.sdkVersion + this.timestamp + params.uid + params.id_card_number + SdkPreferences.getAppKey();
    }
}
