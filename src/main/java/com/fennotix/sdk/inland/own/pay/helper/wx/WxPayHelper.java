/*
 * Lazily creates one shared WxPayHelper with a double-checked lock, and submit hands a built
 * WxPayRequest to its package-private send, the outside entry for starting a payment.
 */
package com.fennotix.sdk.inland.own.pay.helper.wx;

/**
 * 微信支付总入口
 *
 */
public class WxPayHelper {

    private static final Object lock = new Object();
    private static WxPayHelper instance;

    public static WxPayHelper getInstance() {

        if (instance == null ) {
            synchronized (lock) {
                if(instance == null) {
                    instance = new WxPayHelper();
                }
            }
        }
        return instance;
    }

    public void submit(WxPayRequest request){

        request.send();
    }

}
