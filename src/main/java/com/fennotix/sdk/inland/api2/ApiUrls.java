/*
 * Collects the HTTPS endpoint strings as constants, one per server action. They are spread across
 * mapi, sapi, mpay, spay and verify hosts under the same example domain, and the comments above
 * them give their Chinese labels. Nothing here builds or changes URLs; callers take them as fixed
 * text.
 */
package com.fennotix.sdk.inland.api2;

public class ApiUrls {

    // 初始化接口
    public static final String MAPI_ACTIVE_INIT_URL = "https://mapi.gameplatform.example/active/init";
    /**
     * This is the only endpoint on the verify host.
     */
    public static final String VERIFY_CLIENT_TOKEN_URL = "https://verify.gameplatform.example/client/token";
    // 激活接口
    public static final String SAPI_ACTIVE_INIT_URL = "https://sapi.gameplatform.example/active/init";
    // 订单接口
    public static final String MPAY_ORDER_INDEX_URL = "https://mpay.gameplatform.example/order/index";
    // 订单接口
    public static final String SPAY_ORDER_INDEX_URL = "https://spay.gameplatform.example/order/index";
    // 转化接口
    public static final String MAPI_REPORT_CONVERSION_URL = "https://mapi.gameplatform.example/report/conversion";
    // 角色接口
    public static final String MAPI_ROLE_INFO_URL = "https://mapi.gameplatform.example/role/info";
    //注册接口
    public static final String SAPI_YK_REG_URL = "https://sapi.gameplatform.example/yk/reg";
    // 手机注册校验
    public static final String SAPI_MOBILE_REG_LOGIN_VERIFY_URL = "https://sapi.gameplatform.example/mobile/regloginverify";
    // 手机注册验证码
    public static final String SAPI_MOBILE_REG_LOGIN_CODE_URL = "https://sapi.gameplatform.example/mobile/reglogincode";
    // 登录接口
    public static final String SAPI_LOGIN_INDEX_URL = "https://sapi.gameplatform.example/login/index";
    /**
     * On the mapi host, with the same index path shape as the order, login, maintain and notice
     * endpoints.
     */
    public static final String MAPI_CUSTOM_INDEX_URL = "https://mapi.gameplatform.example/custom/index";
    /**
     * Banhao callback path on the spay host, which also serves the order endpoint.
     */
    public static final String SPAY_CBK_BANHAO_URL = "https://spay.gameplatform.example/cbk/banhao";
    // 游戏已维护
    public static final String MAPI_MAINTAIN_INDEX_URL = "https://mapi.gameplatform.example/maintain/index";
    // 游戏公告
    public static final String MAPI_GNOTICE_INDEX_URL = "https://mapi.gameplatform.example/gnotice/index";
    // 实名认证
    public static final String SAPI_VERIFY_IDCARD_URL = "https://sapi.gameplatform.example/verify/idcard";
    // 轮询接口
    public static final String SAPI_VERIFY_POLLING_URL = "https://sapi.gameplatform.example/verify/polling";

}
