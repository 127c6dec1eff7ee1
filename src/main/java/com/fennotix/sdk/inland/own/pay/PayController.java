/*
 * Runs one purchase flow. show() stores the host activity and order params and opens a PayDialog,
 * whose pay button calls back pay(). pay() reads the static payType that the dialog sets and
 * either posts a test request or places an order. An order response that parses as a JSON object
 * starts WeChat pay, and any other response is passed to Alipay as raw order info. Every outcome
 * is posted as a PayEvent on the default Bus, and most end paths also clear PayDialog's static
 * paying flag and dismiss the dialog.
 */
package com.fennotix.sdk.inland.own.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fennotix.sdk.framework.view.common.TNConfirmDialog;
import com.fennotix.sdk.framework.view.common.TNTipsDialog;
import com.fennotix.sdk.framework.view.common.TNViewUtils;
import com.fennotix.sdk.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.fennotix.sdk.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.inland.api2.ApiResponse;
import com.fennotix.sdk.inland.api.exception.ServerResponseException;
import com.fennotix.sdk.inland.api.request.BanhaoParams;
import com.fennotix.sdk.inland.api.request.OrderParams;
import com.fennotix.sdk.inland.own.OwnSdkApi;
import com.fennotix.sdk.inland.own.pay.dialog.PayDialog;
import com.fennotix.sdk.inland.own.pay.helper.ali.AliPayHelper;
import com.fennotix.sdk.inland.own.pay.helper.ali.AliPayRequest;
import com.fennotix.sdk.inland.own.pay.helper.wx.WxPayHelper;
import com.fennotix.sdk.inland.own.pay.helper.wx.WxPayRequest;
import com.fennotix.sdk.inland.own.result.PayEvent;
import com.fennotix.sdk.inland.sdk.Constants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayController {
    private static final String TAG = "TPay";
    private Activity activity;
    private Context context;
    private PayDialog payDialog;
    private HashMap<String,String> params;
    /**
     * Shared with PayDialog, which writes it when it is shown and on each channel tap; pay() reads
     * it. It starts as "", which is not TEST_PAY, so it would lead to requestOrder.
     */
    public static String payType = "";
    public static final String WX_PAY="wxpay";
    public static final String ALI_PAY="alipay";
    public static final String TEST_PAY="test";

    /**
     * 控制台打印日志
     */
    public static void log(String msg) {
        OwnSdkApi.log.print(TAG + " --> " + msg);
    }

    public PayController(Context context) {
        this.context = context;
    }

    /**
     * Both fields are read later by the request builders and the result callbacks, so show() must
     * run before pay() can work.
     */
    public void show(Activity activity,HashMap<String,String> params) {
        this.activity = activity;
        this.params = params;
        showPayDialog();
    }

    /**
     * 显示购买窗口
     */
    private void showPayDialog() {
        // An earlier dialog from this controller is closed first, so at most one dialog is tracked
        // here at a time.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        payDialog = null;

        // Test mode needs the key to be present with exactly the string "true"; "TRUE" or "1"
        // gives a normal payment.
        boolean isTest=params.containsKey("payTestEv")&&params.get("payTestEv").equals("true");
        // The dialog gets this controller so its pay button can call pay(); the order name and
        // money are displayed as passed.
        payDialog = new PayDialog(this.activity, this,params.get("payOrderName"),params.get("payMoney"),isTest);
        payDialog.showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();
    }

    private void dismissDialog() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        // Clearing the field makes repeated dismiss or release calls do nothing.
        payDialog = null;
    }


    /**
     * 设备点击购买按钮
     */
    public void pay() {
        // The route depends only on the static payType, not on any value held by this instance.
        if(payType.equals(TEST_PAY)){
            requestTestPay();
        }else{
            requestOrder();
        }
    }

    /**
     * 按所选支付方式请求下单
     */
    private void requestOrder() {
        // The order request carries the show() params plus the chosen channel. Success goes to
        // handleResponse and error goes to handleError; cancel and finish are ignored.
        OrderParams orderParams=new OrderParams(params,payType);
        x.http().post(orderParams, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handleError(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 调用测试支付
     */
    private void requestTestPay() {
        // On the test route any successful response counts as paid without its content being read,
        // and any error is reported as code 10005.
        BanhaoParams testParams = new BanhaoParams(params);
        x.http().post(testParams, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                showSuccess("订单支付成功！");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                notifyFailure(10005,"发货失败，请重新支付！");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void handleResponse(ApiResponse response) {
        // Null or empty data posts SERVER_ERR and closes the dialog. The paying flag is not reset
        // on this path and is left to the dialog's timer.
        if (TextUtils.isEmpty(response.data)) {//发生错误
            Bus.getDefault().post(PayEvent.create(Constants.Status.SERVER_ERR, "server data is null."));
            dismissDialog();
            return;
        }

        try {
            // The response format, not payType, picks the channel. Data that parses as a JSON
            // object goes to WeChat, and any text that makes the parser throw JSONException is
            // passed unchanged to Alipay as order info.
            JSONObject json=new JSONObject(response.data);
            startWxPay(json);
        } catch (JSONException e) {
            startAliPay(response.data);
        }
    }

    /**
     * 发起微信支付请求
     */
    private void startWxPay(final JSONObject json) {
        try {
            // All seven keys must be present. getString throws on a missing key, and the catch
            // below reports that as failure 10005.
            final String appId = json.getString("appid");
            final String partnerId = json.getString("partnerid");
            final String prepayId = json.getString("prepayid");
            final String nonceStr = json.getString("noncestr");
            final String timeStamp = json.getString("timestamp");
            final String sign = json.getString("sign");
            final String packageValue = json.getString("package");

            WxPayRequest request = new WxPayRequest.Builder()
                    .setActivity(activity)
                    .setAppId(appId)
                    .setPartnerId(partnerId)
                    .setPrepayId(prepayId)
                    .setPackageValue(packageValue)
                    .setNonceStr(nonceStr)
                    .setTimeStamp(timeStamp)
                    .setSign(sign)
                    .setCallback(new WxPayRequest.PayCallback() {
                        @Override
                        public void onSuccess() {
                            showSuccess("订单支付成功！");
                        }

                        @Override
                        public void onFail(String s) {
                            // On failure the user is asked whether to continue. Confirm only
                            // clears the paying flag and leaves the dialog open, so pressing pay
                            // again places a new order. Declining posts failure 10005 and closes
                            // the dialog.
                            TNViewUtils.showConfirmDialog(activity, "支付失败，是否继续支付？", true, new TNConfirmDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    PayDialog.setPaying(false);
                                }

                                @Override
                                public void onCancel() {
                                    notifyFailure(10005, "wechat pay fail.");
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            // Cancellation takes the same retry-or-give-up prompt as failure,
                            // differing only in the message.
                            TNViewUtils.showConfirmDialog(activity, "支付取消，是否继续支付？", true, new TNConfirmDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    PayDialog.setPaying(false);
                                }

                                @Override
                                public void onCancel() {
                                    notifyFailure(10005, "wechat pay cancel.");
                                }
                            });
                        }
                    }).build();

            // The result arrives later through the callback above, not from this call.
            WxPayHelper.getInstance().submit(request);
        } catch (Exception e) {
            // This catch covers missing JSON keys as well as exceptions from building or
            // submitting the request.
            e.printStackTrace();
            notifyFailure(10005, "微信，支付异常！");
        }
    }

    /**
     * 支付宝支付
     */
    private void startAliPay(final String orderInfo) {
        try {
            AliPayRequest request = new AliPayRequest.Builder()
                    .setActivity(activity)
                    .setOrderInfo(orderInfo)
                    .setCallback(new AliPayRequest.PayCallback() {
                        @Override
                        public void onSuccess(String s) {
                            showSuccess("订单支付成功！");
                        }

                        @Override
                        public void onCancel(String s) {
                            // This is the same continue-or-give-up prompt as on the WeChat path.
                            // Confirm keeps the dialog open for another attempt.
                            TNViewUtils.showConfirmDialog(activity, "支付取消，是否继续支付？", true, new TNConfirmDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    PayDialog.setPaying(false);
                                }

                                @Override
                                public void onCancel() {
                                    notifyFailure(10005, "alipay pay cancel.");
                                }
                            });
                        }

                        @Override
                        public void onFail(String s) {
                            TNViewUtils.showConfirmDialog(activity, "支付失败，是否继续支付？", true, new TNConfirmDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    PayDialog.setPaying(false);
                                }

                                @Override
                                public void onCancel() {
                                    notifyFailure(10005, "alipay pay fail.");
                                }
                            });
                        }
                    }).build();

            // The outcome arrives asynchronously through the PayCallback above.
            AliPayHelper.getInstance().submit(request);
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailure(10005, "支付宝，支付异常！");
        }
    }

    private void handleError(Throwable ex) {
        // A server-side error reports the server's own message under SERVER_ERR; any other
        // throwable becomes HTTP_ERR with the exception message, which may be null.
        if (ex instanceof ServerResponseException) {
            Bus.getDefault().post(PayEvent.create(Constants.Status.SERVER_ERR, ((ServerResponseException) ex).getServerMsg()));
        } else {
            Bus.getDefault().post(PayEvent.create(Constants.Status.HTTP_ERR, ex.getMessage()));
        }

        // A request error closes the dialog at once, with no retry prompt.
        dismissDialog();
    }

    /**
     * 通知支付失败，之后会关闭购买窗。
     *
     * @param code 错误码
     * @param msg  错误消息。
     */
    private void notifyFailure(int code, String msg) {
        // The flag is cleared first so that a later dialog is not blocked by a payment that has
        // already ended.
        PayDialog.setPaying(false);
        Bus.getDefault().post(PayEvent.create(code, msg));
        dismissDialog();
    }

    /**
     * 显示支付成功消息，确定后会关闭购买窗。
     */
    private void showSuccess(final String msg) {
        // The flag is cleared at once, but the event is posted and the dialog closed only after
        // the user confirms the tip. The tip text is fixed; msg is carried only in the event.
        PayDialog.setPaying(false);
        TNViewUtils.showTipsConfirm(activity, "您已支付成功！", new TNTipsDialog.TipsConfirmCallback() {
            @Override
            public void onConfirm() {
                Bus.getDefault().post(PayEvent.create(msg));
                dismissDialog();
            }
        });
    }

    public void release() {
        // After release the activity is null, so show() must be called again before this
        // controller is reused.
        dismissDialog();
        context = null;
        activity = null;
    }
}
