/*
 * Platform token exchange: holds the platform token, uid, user name and extra data exactly as the
 * caller passes them.
 */
package com.fennotix.sdk.inland.api.request;

import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.CommonParamsBuilder;

@HttpRequest(
        builder = CommonParamsBuilder.class,
        url = "https://verify.sdkplatform.example/client/token"
)
public class TokenParams extends com.fennotix.sdk.framework.xutils.http.RequestParams {

    /**
     * All four fields start null and the constructor overwrites every one, so a null argument
     * leaves its field null.
     */
    public String ptoken = null;

    public String puid = null;

    public String puname = null;

    public String pdata = null;

    public TokenParams(String ptoken, String puid, String puname, String pdata) {
        this.ptoken = ptoken;
        this.puid = puid;
        this.puname = puname;
        this.pdata = pdata;
    }
}
