/*
 * Phone code check: pairs the phone number in uname with the received code in scode, both stored
 * exactly as passed.
 */
package com.fennotix.sdk.inland.api.request;

import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.RegVerifyParamsBuilder;

@HttpRequest(
        builder = RegVerifyParamsBuilder.class,
        url = "https://sapi.sdkplatform.example/mobile/regloginverify"
)
public class RegVerifyParams extends com.fennotix.sdk.framework.xutils.http.RequestParams {
    public String uname; // 	用户手机号

    public String scode; // 手机验证码

    public RegVerifyParams(String uname, String scode) {
        this.uname = uname;
        this.scode = scode;
    }
}
