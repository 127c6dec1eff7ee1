/*
 * Notice query carrying notice type, server id, an act value and an optional extend value, plus
 * the stored login token; lang stays "zh-Hans" unless a caller changes the public field.
 */
package com.fennotix.sdk.inland.api.request;

import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.CommonParamsBuilder;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

@HttpRequest(
        builder = CommonParamsBuilder.class,
        url = "https://mapi.sdkplatform.example/gnotice/index"
)
public class NoticeParams extends com.fennotix.sdk.framework.xutils.http.RequestParams{

    public String token; // 登录身份组合验证 Token

    public String lang = "zh-Hans"; // 语言包

    public String notice_type;

    public String dsid;

    public String act;

    public String extend;

    /**
     * The three-argument form leaves extend null; both constructors read the token from
     * SdkPreferences when called.
     */
    public NoticeParams(String notice_type, String dsid, String act) {
        this.notice_type = notice_type;
        this.dsid = dsid;
        this.act = act;
        token = SdkPreferences.getToken();
    }

    public NoticeParams(String notice_type, String dsid, String act, String extend) {
        this.notice_type = notice_type;
        this.dsid = dsid;
        this.act = act;
        token = SdkPreferences.getToken();
        this.extend = extend;
    }
}
