package com.fennotix.sdk.inland.api.request;

import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.InitParamsBuilder;

/**
 * Maintenance query with no parameters of its own; signed by InitParamsBuilder.
 */
@HttpRequest(
        builder = InitParamsBuilder.class,
        url = "https://mapi.sdkplatform.example/maintain/index"
)
public class MaintainParams extends com.fennotix.sdk.framework.xutils.http.RequestParams {

    public MaintainParams() {
    }
}
