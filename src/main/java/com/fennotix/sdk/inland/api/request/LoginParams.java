/*
 * Login credentials as request fields: the user's email or phone, the password and an optional
 * game version source.
 */
package com.fennotix.sdk.inland.api.request;

import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.LoginParamsBuilder;

@HttpRequest(
        builder = LoginParamsBuilder.class,
        url = "https://sapi.sdkplatform.example/login/index"
)
public class LoginParams extends com.fennotix.sdk.framework.xutils.http.RequestParams {

    public String uname; // 	用户邮箱或者手机号

    public String source; // 游戏版本

    public String upwd; // 	密码

    /**
     * The two-argument form leaves source null, unlike the three-argument form.
     */
    public LoginParams(String uname, String upwd) {
        this.uname = uname;
        this.upwd = upwd;
    }

    public LoginParams(String uname, String upwd, String source) {
        this.uname = uname;
        this.upwd = upwd;
        this.source = source;
    }
}
