/*
 * Signs order requests like the banhao builder, leaving out device and version fields, then
 * appends the request's uid and moid after the app key.
 */
package com.fennotix.sdk.inland.api.params;

import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.inland.api.request.OrderParams;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

public class OrderParamsBuilder extends CommonParamsBuilder {

    @Override
    protected String buildSignString(RequestParams p) {

        OrderParams params = ((OrderParams) p);
        return this.productId + this.gameId + this.referrer + this.timestamp + SdkPreferences.getAppKey() + params.uid + params.moid;
    }
}
