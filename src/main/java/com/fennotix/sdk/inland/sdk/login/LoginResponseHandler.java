/*
 * Parses a login response into a UserInfo and shows a dialog that decides whether the login is
 * delivered. token, uid and uname are required; upwd and phone are copied only when present and
 * non-empty. Codes -113, 1 and 2 show a confirm dialog for that user, where confirming delivers
 * onLoginSuccess and cancelling delivers onLoginError with the raw body. Any other code, -112 and
 * -111 among them, shows a tips dialog and calls onLoginAlert with info once it closes.
 * onLoginSuccess is reached only through a confirm.
 */
package com.fennotix.sdk.inland.sdk.login;

import android.app.Activity;
import android.text.TextUtils;

import com.fennotix.sdk.framework.view.common.TNViewUtils;
import com.fennotix.sdk.inland.own.account.model.UserInfo;
import com.fennotix.sdk.inland.sdk.antiaddiction.dialog.AntiAddictionDialog;
import com.fennotix.sdk.inland.sdk.antiaddiction.dialog.ConfirmDialog;

import org.json.JSONObject;

/**
 * 负责解析登录返回数据并根据结果展示相应弹窗，
 * 成功时回调给外部的 LoginResultListener。
 */
public class LoginResponseHandler {

    /** 登录结果回调 */
    public interface LoginResultListener {
        /**
         * Called from the confirm dialog, so it runs after the user acts, not during
         * handleLoginResponse.
         */
        void onLoginSuccess(UserInfo userInfo);
        /**
         * Receives the whole response string, not just info.
         */
        void onLoginError(String response);
        /**
         * Receives info after a tips dialog closes, or the fixed parse-error text.
         */
        void onLoginAlert(String message);
    }

    /**
     * 处理登录接口返回
     *
     * @param activity UI 上下文
     * @param response 接口 JSON 字符串
     * @param listener 回调
     */
    public static void handleLoginResponse(Activity activity,
                                           String response,
                                           LoginResultListener listener) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing token, uid or uname makes getString throw, so the flow ends in the catch
            // with onLoginAlert before any dialog.
            String token = json.getString("token");
            String uid   = json.getString("uid");
            String uname = json.getString("uname");
            // 构造 UserInfo
            final UserInfo userInfo = new UserInfo();
            userInfo.setToken(token);
            userInfo.setUserId(uid);
            userInfo.setUserName(uname);
            // has is checked first because getString throws on a missing key; an empty value
            // leaves that field unset.
            if (json.has("upwd")) {
                String upwd = json.getString("upwd");
                if (!TextUtils.isEmpty(upwd)) userInfo.setUserPwd(upwd);
            }
            if (json.has("phone")) {
                String phone = json.getString("phone");
                if (!TextUtils.isEmpty(phone)) userInfo.setUserPhone(phone);
            }

            // code and info are read after the user fields, so a body missing a user field fails
            // even when its code would only show tips.
            int code = json.getInt("code");
            final String info = json.getString("info");

            // Example: {"code":2,"info":"i","token":"t","uid":"u","uname":"n"} shows the confirm
            // dialog with true, uid u and name n; confirming delivers a UserInfo holding token t.
            switch (code) {
                case -113:
                    // This extra sdkShowTips call is the only difference between -113 and code 1.
                    TNViewUtils.sdkShowTips(activity, info);
                    ConfirmDialog.show(activity, false, uid, uname,
                            new ConfirmDialog.ConfirmCallback() {
                                @Override public void onConfirm() {
                                    listener.onLoginSuccess(userInfo);
                                }
                                @Override public void onCancel() {
                                    listener.onLoginError(response);
                                }
                            });
                    break;

                case -112:
                    AntiAddictionDialog.showTips(activity, info, true,
                            new AntiAddictionDialog.DismissCallback() {
                                @Override public void onDismissed() {
                                    listener.onLoginAlert(info);
                                }
                            });
                    break;

                case -111:
                    // 同 -112，展示后回调错误
                    AntiAddictionDialog.showTips(activity, info, true,
                            new AntiAddictionDialog.DismissCallback() {
                                @Override public void onDismissed() {
                                    listener.onLoginAlert(info);
                                }
                            });
                    break;

                default:
                    switch (code) {
                        case 1:
                            ConfirmDialog.show(activity, false, uid, uname,
                                    new ConfirmDialog.ConfirmCallback() {
                                        @Override public void onConfirm() {
                                            listener.onLoginSuccess(userInfo);
                                        }
                                        @Override public void onCancel() {
                                            listener.onLoginError(response);
                                        }
                                    });
                            break;
                        case 2:
                            ConfirmDialog.show(activity, true, uid, uname,
                                    new ConfirmDialog.ConfirmCallback() {
                                        @Override public void onConfirm() {
                                            listener.onLoginSuccess(userInfo);
                                        }
                                        @Override public void onCancel() {
                                            listener.onLoginError(response);
                                        }
                                    });
                            break;
                        default:
                            // 其他情况，展示后回调错误
                            AntiAddictionDialog.showTips(activity, info, true,
                                    new AntiAddictionDialog.DismissCallback() {
                                        @Override public void onDismissed() {
                                            listener.onLoginAlert(info);
                                        }
                                    });
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            // Also reached if showing a dialog throws; the listener then gets the fixed message
            // synchronously.
            e.printStackTrace();
            // 解析失败
            listener.onLoginAlert("数据解析异常！");
        }
    }
}
