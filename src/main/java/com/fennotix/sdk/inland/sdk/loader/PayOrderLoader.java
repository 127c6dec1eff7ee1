/*
 * Requests a payment order with the caller's parameters, copies the returned order fields into the
 * same map and hands that map to PayDataCallback. Errors split three ways: a server response error
 * posts SERVER_ERR; a ServerException goes to ErrorDialogLauncher, whose outcomes are to retry the
 * whole load, post an ANTI_ADDICTION message, or parse the error payload as order data; anything
 * else posts HTTP_ERR. Every failure is reported as a PayEvent on the Bus and not through the
 * callback.
 */
package com.fennotix.sdk.inland.sdk.loader;

import android.app.Activity;
import android.text.TextUtils;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.inland.api2.ApiResponse;
import com.fennotix.sdk.inland.api.exception.ServerException;
import com.fennotix.sdk.inland.api.exception.ServerResponseException;
import com.fennotix.sdk.inland.api.request.PayOrderRequest;
import com.fennotix.sdk.inland.sdk.Constants;
import com.fennotix.sdk.inland.sdk.result.PayEvent;
import com.fennotix.sdk.inland.sdk.login.ErrorDialogLauncher;

import java.util.HashMap;

import org.json.JSONObject;

public class PayOrderLoader {
    private Activity activity;
    /**
     * The caller's map is changed in place: order fields are added to it and the same map is
     * passed to the callback.
     */
    private HashMap<String, String> params;
    private PayDataCallback callback;

    public interface PayDataCallback {
        void onPayDataReady(HashMap<String, String> payData);
    }

    public void load(Activity activity, HashMap<String, String> params, PayDataCallback callback) {
        this.activity = activity;
        this.params = params;
        this.callback = callback;

        requestOrder(params);
    }

    private void requestOrder(HashMap<String, String> params) {
        PayOrderRequest request = new PayOrderRequest(params);
        x.http().post(request, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                onResponse(apiResponse);
            }

            @Override
            public void onError(Throwable e, boolean b) {
                if (e instanceof ServerResponseException) {
                    Bus.getDefault().post(PayEvent.ofCode(Constants.Status.SERVER_ERR, ((ServerResponseException) e).getServerMsg()));
                } else if (e instanceof ServerException) {
                    ErrorDialogLauncher.handleErrorResponse(activity, ((ServerException) e).getServerData(), new ErrorDialogLauncher.ErrorDialogCallback() {
                        @Override
                        public void onConfirm() {
                            // Sends the request again with the same activity, map and callback.
                            PayOrderLoader.this.load(PayOrderLoader.this.activity, params, callback);
                        }

                        @Override
                        public void onMessage(String msg) {
                            Bus.getDefault().post(PayEvent.ofCode(Constants.Status.ANTI_ADDICTION, msg));
                        }

                        @Override
                        public void onFailure(String data) {
                            // The failure payload is parsed as order data, so it still succeeds if
                            // it carries a non-empty "moid".
                            parseOrderData(data);
                        }
                    });
                } else {
                    Bus.getDefault().post(PayEvent.ofCode(Constants.Status.HTTP_ERR, e.getMessage()));
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            // Not a CommonCallback override; it is a helper that onSuccess calls.
            public void onResponse(ApiResponse apiResponse) {
                parseOrderData(apiResponse.data);
            }
        });
    }

    private void parseOrderData(String data) {
        try {
            JSONObject result = new JSONObject(data);
            // "moid" is required: if it is missing, getString throws and PARSE_ERR is posted with
            // the exception text. The other fields are optional.
            String moid = result.getString("moid");
            String purl = result.has("pay") ? result.getString("pay") : null;
            String drate = result.has("dradio") ? result.getString("dradio") : null;
            String goodsName = result.has("dcn") ? result.getString("dcn") : null;
            String gameName = result.has("gname") ? result.getString("gname") : null;
            String pdata = result.has("pdata") ? result.getString("pdata") : null;

            // Only non-empty fields are added, so keys already in the map keep their old values.
            // Example: {"moid":"A1","pay":""} adds only payMOrderId=A1.
            if (!TextUtils.isEmpty(moid)) {
                params.put("payMOrderId", moid);
                if (!TextUtils.isEmpty(purl)) {
                    params.put("payMUrl", purl);
                }
                if (!TextUtils.isEmpty(drate)) {
                    params.put("payMRate", drate);
                }
                if (!TextUtils.isEmpty(goodsName)) {
                    params.put("payGoodsName", goodsName);
                }
                if (!TextUtils.isEmpty(gameName)) {
                    params.put("payGameName", gameName);
                }
                if (!TextUtils.isEmpty(pdata)) {
                    params.put("payMData", pdata);
                }

                if (callback != null) {
                    callback.onPayDataReady(params);
                } else {
                    // With no callback, a parsed order is still reported as a flow error with code
                    // 10005.
                    Bus.getDefault().post(PayEvent.ofCode(10005, "m pay flow error."));
                }
            } else {
                // A "moid" that is present but empty is reported with code 10005.
                Bus.getDefault().post(PayEvent.ofCode(10005, "m pay flow error."));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bus.getDefault().post(PayEvent.ofCode(Constants.Status.PARSE_ERR, "parse data error, exception --> " + e.toString()));
        }
    }
}
