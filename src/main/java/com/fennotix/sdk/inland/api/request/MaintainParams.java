package com.fennotix.sdk.inland.api.request;

import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.InitParser;

/**
 * Maintenance query with no parameters of its own; replies go through InitParser.
 */
@HttpRequest(
        builder = InitParser.class,
        url = "https://mapi.sdkplatform.example/maintain/index"
)
public class MaintainParams extends com.fennotix.sdk.framework.xutils.http.RequestParams {

    public MaintainParams() {
    }
}
