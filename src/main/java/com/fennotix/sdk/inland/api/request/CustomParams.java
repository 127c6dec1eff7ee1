/*
 * Sends a caller-chosen type and info pair with the stored login token; CommonParamsBuilder is
 * named as the request builder.
 */
package com.fennotix.sdk.inland.api.request;

import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.CommonParamsBuilder;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

@HttpRequest(
        builder = CommonParamsBuilder.class,
        url = "https://mapi.sdkplatform.example/custom/index"
)
public class CustomParams extends com.fennotix.sdk.framework.xutils.http.RequestParams {

    public String token; // 登录身份组合验证 Token

    public String type;

    public String info;

    public CustomParams(String type, String info) {
        this.type = type;
        this.info = info;
        // The token is read once here, so a login change after construction does not reach an
        // already built request.
        token = SdkPreferences.getToken();
    }
}
