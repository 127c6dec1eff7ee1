package com.fennotix.sdk.inland.api.request;

import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.CommonParser;

/**
 * Activation request with no fields of its own; replies go through CommonParser.
 */
@HttpRequest(
        builder = CommonParser.class,
        url = "https://sapi.sdkplatform.example/active/init"
)
public class SapiInitParams extends com.fennotix.sdk.framework.xutils.http.RequestParams {
}
