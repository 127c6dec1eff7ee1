/*
 * Hands an Alipay request to its own send method through one shared helper, created on the first
 * getInstance call. The null check is repeated inside the lock, so a thread that waited there does
 * not create a second one.
 */
package com.fennotix.sdk.inland.own.pay.helper.ali;

/**
 * 支付宝支付总入口
 */
public class AliPayHelper {

    private static final Object lock = new Object();
    private static AliPayHelper instance;

    /**
     * Lazily creates the single instance, like WxPayHelper.
     */
    public static AliPayHelper getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AliPayHelper();
                }
            }
        }
        return instance;
    }

    public void submit(AliPayRequest request) {
        request.send();
    }

}
