/*
 * Exchanges a user identity for a session with the server and reports the outcome on the event
 * bus. Every loginToServer overload ends in the five-argument form, which posts TokenParams over
 * HTTP. Its callback routes success to dealReqSuccess and errors to dealReqFail. Both handlers
 * post either an OSwitchEv or an OLoginEv, chosen by the isSwitch flag, so the same request serves
 * both first login and account switch. On success, the parsed uid, uname and token are passed to
 * SdkPreferences and packed into a JSON string by toOpenUser.
 */
package com.fennotix.sdk.inland.open;

import android.text.TextUtils;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.inland.api2.ApiResponse;
import com.fennotix.sdk.inland.api.exception.ServerResponseException;
import com.fennotix.sdk.inland.api.request.TokenParams;
import com.fennotix.sdk.inland.open.event.OLoginEv;
import com.fennotix.sdk.inland.open.event.OSwitchEv;
import com.fennotix.sdk.inland.sdk.Constants;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenUtils {


    /**
     * Login with only a user id; the short token, user name and token all go through as null.
     */
    public static void loginToServer(String userId, boolean isSwitch) {
        loginToServer(userId, null, isSwitch);
    }


    /**
     * Passes null for both the user name and the token.
     */
    public static void loginToServer(String userId, String shortToken, boolean isSwitch) {
        loginToServer(userId, null, null, shortToken, isSwitch);
    }


    /**
     * TokenParams takes its arguments in the order token, userId, userName, shortToken, which
     * differs from this method's own parameter order.
     */
    public static void loginToServer(String userId, String userName, String token, String shortToken, final boolean isSwitch) {
        TokenParams params = new TokenParams(token, userId, userName, shortToken);
        x.http().post(params, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                dealReqSuccess(result, isSwitch);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dealReqFail(ex, isSwitch);
            }

            // Only onSuccess and onError post events to the bus; cancellation and completion post
            // nothing.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private static void dealReqFail(Throwable ex, boolean isSwitch) {
        // A ServerResponseException carries the server's own message and maps to SERVER_ERR. Any
        // other throwable maps to HTTP_ERR with its getMessage text, which may be null.
        if (ex instanceof ServerResponseException) {
            if (isSwitch) {
                Bus.getDefault().post(OSwitchEv.getFail(Constants.Status.SERVER_ERR, ((ServerResponseException) ex).getServerMsg()));
            } else {
                Bus.getDefault().post(OLoginEv.getFail(Constants.Status.SERVER_ERR, ((ServerResponseException) ex).getServerMsg()));
            }
        } else {
            if (isSwitch) {
                Bus.getDefault().post(OSwitchEv.getFail(Constants.Status.HTTP_ERR, ex.getMessage()));
            } else {
                Bus.getDefault().post(OLoginEv.getFail(Constants.Status.HTTP_ERR, ex.getMessage()));
            }
        }
    }

    private static void dealReqSuccess(ApiResponse result, boolean isSwitch) {
        try {
            // An empty body, or the literal empty JSON array, counts as missing data and not as a
            // parse failure.
            if (TextUtils.isEmpty(result.data) || result.data.equals("[]")) {
                if (isSwitch) {
                    Bus.getDefault().post(OSwitchEv.getFail(Constants.Status.SERVER_ERR, "server data error."));
                } else {
                    Bus.getDefault().post(OLoginEv.getFail(Constants.Status.SERVER_ERR, "server data error."));
                }
            } else {
                // getString throws JSONException when uid, uname or token is absent, and a null
                // result throws on result.data. Both cases land in the catch below.
                JSONObject obj = new JSONObject(result.data);
                String userId = obj.getString("uid");
                String userName = obj.getString("uname");
                String token = obj.getString("token");

                SdkPreferences.setUserId(userId);
                SdkPreferences.setUserName(userName);
                SdkPreferences.setToken(token);

                // For data {"uid":"7","uname":"ann","token":"t1"} this yields
                // {"userId":"7","userName":"ann","token":"t1"} as the success payload.
                String openUser = toOpenUser(userId, userName, token);

                if (isSwitch) {
                    Bus.getDefault().post(OSwitchEv.getSucc(openUser));
                } else {
                    Bus.getDefault().post(OLoginEv.getSucc(openUser));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (isSwitch) {
                Bus.getDefault().post(OSwitchEv.getFail(Constants.Status.SERVER_ERR, "server data error, parse data exception."));
            } else {
                Bus.getDefault().post(OLoginEv.getFail(Constants.Status.SERVER_ERR, "server data error, parse data exception."));
            }
        }
    }


    private static String toOpenUser(String userId, String userName, String token) {
        // If any field is empty, a fixed message string is returned instead of JSON. The caller
        // posts whatever string comes back.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(token)) {
            return "no user data, please contact technical.";
        } else {
            try {
                JSONObject object = new JSONObject();
                object.put("userId", userId);
                object.put("userName", userName);
                object.put("token", token);
                return object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
