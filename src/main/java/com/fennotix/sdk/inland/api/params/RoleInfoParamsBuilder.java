/*
 * Signs role-info requests by appending the request's dsid after the common fields and app key; a
 * null dsid contributes "null".
 */
package com.fennotix.sdk.inland.api.params;

import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.inland.api.request.RoleInfoParams;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

public class RoleInfoParamsBuilder extends CommonParamsBuilder {

    @Override
    protected String buildSignString(RequestParams p) {

        RoleInfoParams params = (RoleInfoParams) p;
        return this.productId + this.gameId + this.referrer + this.deviceUid + this.appVersion + this.sdkVersion + this.timestamp + SdkPreferences.getAppKey() + params.dsid;
    }
}
