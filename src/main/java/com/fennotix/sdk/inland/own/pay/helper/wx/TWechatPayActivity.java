/*
 * Handles intents given to this activity by passing them to the WeChat SDK, which calls back onReq
 * or onResp, and turns pay results into calls on the callback that WxPayRequest.Builder.build
 * stores here. On create and on each new intent an IWXAPI made with the stored app id handles the
 * intent. onResp reports the outcome and always finishes the activity. The app id and callback are
 * static, so build must run before a result arrives, and onDestroy clears both.
 */
package com.fennotix.sdk.inland.own.pay.helper.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class TWechatPayActivity extends Activity implements IWXAPIEventHandler
{

    // 微信appId
    private static String appId = "";

    // 微信支付回调
    private static WxPayRequest.PayCallback callback;

    private IWXAPI api;

    public static synchronized void setAppId(String id) {
        appId = id;
    }

    public static synchronized void setCallback(WxPayRequest.PayCallback cb) {
        callback = cb;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Replacing the stored intent keeps getIntent in step with the intent just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {

        // Responses of other types, and any response while no callback is set, are not reported,
        // but the activity still finishes below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && callback != null) {

            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                callback.onSuccess();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                callback.onCancel();
            } else {
                // Any code other than success or user cancel lands here with the number in the
                // message, so a code of -1 gives "wechat code = -1".
                callback.onFail("wechat code = " + resp.errCode);
            }
        }

        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // After this, a later result needs another build call to register a callback and app id
        // again.
        callback = null;
        appId = null;
    }

}
