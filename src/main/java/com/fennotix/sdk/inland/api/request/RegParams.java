/*
 * Registration request with no fields of its own; the annotation supplies its endpoint and
 * CommonParamsBuilder.
 */
package com.fennotix.sdk.inland.api.request;

import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.CommonParamsBuilder;

@HttpRequest(
        builder = CommonParamsBuilder.class,
        url = "https://sapi.sdkplatform.example/yk/reg"
)
public class RegParams extends com.fennotix.sdk.framework.xutils.http.RequestParams {
}
