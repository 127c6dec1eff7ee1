package com.fennotix.sdk.inland.api.request;

import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.CommonParamsBuilder;

/**
 * Activation request with no fields of its own; signed by CommonParamsBuilder.
 */
@HttpRequest(
        builder = CommonParamsBuilder.class,
        url = "https://sapi.sdkplatform.example/active/init"
)
public class SapiInitParams extends com.fennotix.sdk.framework.xutils.http.RequestParams {
}
