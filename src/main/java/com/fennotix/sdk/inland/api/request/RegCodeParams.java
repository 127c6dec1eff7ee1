/*
 * Requests a registration or login code for the phone number held in uname, the only field set.
 */
package com.fennotix.sdk.inland.api.request;

import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.RegCodeParamsBuilder;

@HttpRequest(
        builder = RegCodeParamsBuilder.class,
        url = "https://sapi.sdkplatform.example/mobile/reglogincode"
)
public class RegCodeParams extends com.fennotix.sdk.framework.xutils.http.RequestParams {


    public String uname; // 	输入的手机号码

    public RegCodeParams(String uname) {
        this.uname = uname;
    }
}
