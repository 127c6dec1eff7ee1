/*
 * Holds the fields of one WeChat payment order, filled by the nested Builder, and sends them to
 * WeChat as a PayReq. build copies the builder's values and also stores the app id and callback in
 * TWechatPayActivity, where the payment result is reported. send, reached through
 * WxPayHelper.submit, then checks that WeChat is installed and either sends the request or reports
 * failure at once. The callback is kept in two places, and only the not-installed path uses this
 * object's copy.
 */
package com.fennotix.sdk.inland.own.pay.helper.wx;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fennotix.sdk.framework.view.common.TNViewUtils;

public class WxPayRequest {

    public interface PayCallback {
        void onFail(String message);
        void onSuccess();
        void onCancel();
    }

    private Activity activity;
    private String appId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    private String partnerId;
    private PayCallback callback;
    private IWXAPI api;

    void send() {

        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        // Falls back to the fixed value when Builder.setPackageValue(null) was called; the
        // builder's own default is the same string.
        request.packageValue = packageValue != null ? packageValue : "Sign=WXPay";
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        // A fresh IWXAPI is made on each send, with the order's app id and the given activity as
        // context.
        api = WXAPIFactory.createWXAPI(activity, appId);

        if (api.isWXAppInstalled()) {
            api.sendReq(request);
            // The outcome arrives later through TWechatPayActivity.onResp, so this object's copy
            // of the callback is dropped here.
            callback = null;
        } else {

            TNViewUtils.sdkShowTips(activity,"微信未安装，请安装！");
            // Without a callback only the tip above tells of the missing WeChat.
            if (callback != null) {
                callback.onFail("支付失败，微信未安装！");
            }
            callback = null;
        }
    }

    public static class Builder {

        private Activity activity;
        private String appId;
        private String prepayId;
        private String packageValue = "Sign=WXPay";
        private String nonceStr;
        private String timeStamp;
        private String sign;
        private String partnerId;
        private PayCallback callback;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public Builder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public Builder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public Builder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public Builder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public Builder setCallback(PayCallback callback) {
            this.callback = callback;
            return this;
        }

        public WxPayRequest build() {

            WxPayRequest request = new WxPayRequest();
            request.activity = activity;
            request.appId = appId;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.packageValue = packageValue;
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.sign = sign;
            request.callback = callback;

            // These static writes replace whatever an earlier build stored, so the most recently
            // built request owns the result callback even if an older request is the one sent.
            TWechatPayActivity.setAppId(appId);
            TWechatPayActivity.setCallback(callback);

            return request;
        }
    }

}
