/*
 * Turns a JSON error body with "code" and "info" fields into a dialog and reports through an
 * ErrorDialogCallback how it was closed. Codes 1 and 2 show a confirm dialog whose confirm and
 * cancel map to onConfirm and onFailure with the raw body. Every other code, including -9, -10 and
 * -11, shows a tips dialog and passes info to onMessage after dismissal. A parsing failure shows
 * no dialog and sends a fixed message to onMessage at once instead of later from a dialog.
 */
package com.fennotix.sdk.inland.sdk.login;

import android.app.Activity;

import com.fennotix.sdk.inland.sdk.antiaddiction.dialog.AntiAddictionDialog;
import com.fennotix.sdk.inland.sdk.antiaddiction.dialog.ConfirmDialog;

import org.json.JSONObject;

/**
 * 根据接口返回的 JSON 数据，弹出相应类型的提示对话框
 */
public class ErrorDialogLauncher {
    /**
     * 回调接口
     */
    public interface ErrorDialogCallback {
        /** 确认对话框确认时的回调 */
        void onConfirm();
        /** 用户取消时的回调 */
        void onFailure(String response);
        /** 弹窗关闭后或解析失败时对提示信息的处理 */
        void onMessage(String info);
    }

    /**
     * 处理接口返回的 response 字符串
     *
     * @param activity  用于展示弹窗的 Activity
     * @param response  接口返回的 JSON 字符串
     * @param callback  回调处理
     */
    public static void handleErrorResponse(Activity activity,
                                           String response,
                                           final ErrorDialogCallback callback) {
        try {
            JSONObject json = new JSONObject(response);
            int code = json.getInt("code");
            // getString throws on a missing key, so a body with a code but no info goes to the
            // catch and shows nothing.
            final String info = json.getString("info");

            // -11, -10 and -9 make the same call as the inner default branch, so their result is
            // the same as for any unlisted code.
            switch (code) {
                case -11:
                    AntiAddictionDialog.showTips(activity, info, true,
                            new AntiAddictionDialog.DismissCallback() {
                                @Override
                                public void onDismissed() {
                                    callback.onMessage(info);
                                }
                            });
                    break;

                case -10:
                    // 同 -11 情况
                    AntiAddictionDialog.showTips(activity, info, true,
                            new AntiAddictionDialog.DismissCallback() {
                                @Override
                                public void onDismissed() {
                                    callback.onMessage(info);
                                }
                            });
                    break;

                case -9:
                    AntiAddictionDialog.showTips(activity, info, true,
                            new AntiAddictionDialog.DismissCallback() {
                                @Override
                                public void onDismissed() {
                                    callback.onMessage(info);
                                }
                            });
                    break;

                default:
                    // Codes 1 and 2 differ only in the boolean passed to ConfirmDialog.show.
                    // Example: {"code":2,"info":"x"} shows the dialog with true, and cancelling it
                    // calls onFailure with that whole string.
                    switch (code) {
                        case 1:
                            ConfirmDialog.show(activity, false,
                                    new ConfirmDialog.ConfirmCallback() {
                                        @Override
                                        public void onConfirm() {
                                            callback.onConfirm();
                                        }

                                        @Override
                                        public void onCancel() {
                                            // Passes the whole body as received, not just info.
                                            callback.onFailure(response);
                                        }
                                    });
                            break;

                        case 2:
                            ConfirmDialog.show(activity, true,
                                    new ConfirmDialog.ConfirmCallback() {
                                        @Override
                                        public void onConfirm() {
                                            callback.onConfirm();
                                        }

                                        @Override
                                        public void onCancel() {
                                            callback.onFailure(response);
                                        }
                                    });
                            break;

                        default:
                            // 其他未知情况
                            AntiAddictionDialog.showTips(activity, info, true,
                                    new AntiAddictionDialog.DismissCallback() {
                                        @Override
                                        public void onDismissed() {
                                            callback.onMessage(info);
                                        }
                                    });
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            // Also reached if showing a dialog throws, since those calls sit inside the try.
            e.printStackTrace();
            // Here the callback runs synchronously, before this method returns, unlike the dialog
            // paths where it runs on dismissal.
            callback.onMessage("数据解析异常！");
        }
    }
}
