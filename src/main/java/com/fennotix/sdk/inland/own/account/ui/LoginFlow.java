/*
 * Drives one login attempt from start to result. startLogin resumes the stored current account
 * through a welcome dialog, or opens LoginMainDialog when no account is stored; startDirectLogin
 * always opens LoginMainDialog. A server login runs requestLogin, then parseLoginResponse, then
 * onLoginSuccess, which saves the session to SdkPreferences and shows a welcome dialog whose
 * callback posts the result on the Bus. LoginMainDialog pages enter the same path through
 * onLoginSuccess and postErrorResult. The static isSdkLogin decides between SwitchEvent and
 * LoginEvent for each posted result and is reset to false after each post.
 */
package com.fennotix.sdk.inland.own.account.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.fennotix.sdk.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.fennotix.sdk.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.inland.api2.ApiResponse;
import com.fennotix.sdk.inland.api.exception.ServerException;
import com.fennotix.sdk.inland.api.request.LoginParams;
import com.fennotix.sdk.inland.own.account.model.UserInfo;
import com.fennotix.sdk.inland.own.account.model.UserInfoManager;
import com.fennotix.sdk.inland.own.result.LoginEvent;
import com.fennotix.sdk.inland.own.result.SwitchEvent;
import com.fennotix.sdk.inland.sdk.Constants;
import com.fennotix.sdk.inland.sdk.SdkPreferences;
import com.fennotix.sdk.inland.sdk.login.LoginResponseHandler;
import com.fennotix.sdk.inland.sdk.report.ReportHelper;

import org.json.JSONObject;

/**
 * 登录流程控制器
 */
public class LoginFlow {
    /**
     * Host activity for every dialog; each start call sets it and release clears it, so a start
     * call must come first.
     */
    private Activity activity;
    private LoginMainDialog mainDialog;
    /**
     * Welcome dialog; an older one is dismissed before a new one replaces it.
     */
    private WelcomeDialog loadingDialog;
    /**
     * Password from the latest requestLogin; parseLoginResponse stores the account only when this
     * value is non-empty.
     */
    private String loginPassword = null;
    /**
     * 为 true 时登录结果以 SwitchEvent 返回
     */
    public static boolean isSdkLogin;

    /**
     * 手动登录
     */
    public void startLogin(Activity activity) {
        this.activity = activity;
        // isSdkLogin is static and shared by all LoginFlow instances; false makes the results go
        // out as LoginEvent.
        isSdkLogin = false;
        ReportHelper.newBuilder().setEventId(Constants.SDKEv.SDK_LOGIN)
                .setEventMsg("sdk do login.").send();
        UserInfo savedAccount = UserInfoManager.getCurrentUser();
        if (savedAccount != null) {
            showSavedAccount(savedAccount);
        } else {
            showMainDialog();
        }
    }

    /**
     * 跳过已保存账号，直接显示登录窗口
     */
    public void startDirectLogin(Activity activity) {
        this.activity = activity;
        isSdkLogin = true;
        ReportHelper.newBuilder().setEventId(Constants.SDKEv.SDK_LOGIN)
                .setEventMsg("sdk do login.").send();
        showMainDialog();
    }

    /**
     * 自动登录
     */
    private void showSavedAccount(final UserInfo userInfo) {
        // Auto-login needs an id, a name and a password; if any of them is empty, the flow falls
        // back to the login window.
        if (TextUtils.isEmpty(userInfo.getUserId()) || TextUtils.isEmpty(userInfo.getUserName())|| TextUtils.isEmpty(userInfo.getUserPwd())) {
            showMainDialog();
            return;
        }
        // Any earlier welcome dialog is dropped so that two are not on screen together.
        if(loadingDialog != null){
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        String userName = TextUtils.isEmpty(userInfo.getUserPhone()) ? userInfo.getUserName() : userInfo.getUserPhone();

        loadingDialog = new WelcomeDialog(activity, true, userName, new WelcomeDialog.OnResultListener() {
            @Override
            public void onResult(boolean accountClicked) {
                // false sends the stored name and password to the server; true opens the login
                // window instead.
                if (!accountClicked) {
                    requestLogin(userInfo.getUserName(), userInfo.getUserPwd());
                } else {
                    showMainDialog();
                }
            }
        });
        loadingDialog.show();
    }

    /**
     * 显示登录窗口
     */
    private void showMainDialog() {
        // Any open window is closed and a new one is built, so every call starts with fresh pages.
        if (mainDialog != null && mainDialog.isShowing()) {
            mainDialog.dismiss();
        }
        mainDialog = null;
        mainDialog = new LoginMainDialog(activity, this);
        mainDialog.showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();
    }

    /**
     * 发送登录请求
     * @param username 用户名
     * @param password 密码
     */
    private void requestLogin(final String username, final String password) {
        // The password is kept so that parseLoginResponse can store it with the account.
        loginPassword = password;
        LoginParams loginParams = new LoginParams(username, password);
        x.http().post(loginParams, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                handleResponse(result);
            }

            public void handleResponse(ApiResponse response) {
                // A successful HTTP response goes straight to parsing, and parseLoginResponse
                // handles every outcome.
                parseLoginResponse(response.data);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // LoginResponseHandler sorts the server data: its success callback repeats this
                // same request with the same credentials, its error callback parses the returned
                // data, and its alert posts ANTI_ADDICTION.
                if (ex instanceof ServerException) {
                    LoginResponseHandler.handleLoginResponse(activity, ((ServerException) ex).getServerData(), new LoginResponseHandler.LoginResultListener() {
                        @Override
                        public void onLoginSuccess(UserInfo userInfo) {
                            requestLogin(username, password);
                        }

                        @Override
                        public void onLoginError(String data) {
                            parseLoginResponse(data);
                        }

                        @Override
                        public void onLoginAlert(String msg) {
                            postErrorCode(Constants.Status.ANTI_ADDICTION, msg);
                        }
                    });
                } else {
                    // Any other exception falls back to the login window.
                    showMainDialog();
                }
            }

            // Cancellation and completion need no handling, because onSuccess and onError cover
            // the outcomes.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void parseLoginResponse(String data) {
        try {

            // Empty data or "[]" means no account came back.
            if (TextUtils.isEmpty(data) || data.equals("[]")) {
                //显示登录窗口
                showMainDialog();
                return;
            }
            // uid, uname and token are required: getString throws JSONException when one is
            // missing, and the catch below reopens the login window. phone is optional.
            JSONObject retData = new JSONObject(data);
            String uid = retData.getString("uid");
            String uname = retData.getString("uname");
            String token = retData.getString("token");
            String userMobile = null;
            if (retData.has("phone")) {
                userMobile = retData.getString("phone");
            }
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(uid);
            userInfo.setUserName(uname);
            userInfo.setToken(token);
            // For example, {"uid":"7","uname":"a","token":"t","isverify":1,"birth":"b"} gives a
            // verified user with birth "b"; an isverify of 0, or none at all, leaves the user
            // unverified and ignores birth.
            if (retData.has("isverify") && retData.getInt("isverify") == 1) {
                userInfo.setVerified(true);
                if(retData.has("birth")){
                    userInfo.setBirth(retData.getString("birth"));
                }
            }
            // The account is stored only when a password is known; it is added first among the
            // saved users and saved as the current user, which is the user startLogin reads back.
            if (!TextUtils.isEmpty(loginPassword)) {
                userInfo.setUserPwd(loginPassword);
                if (!TextUtils.isEmpty(userMobile)) {
                    userInfo.setUserPhone(userMobile);
                }
                UserInfoManager.addUserFirst(userInfo);
                UserInfoManager.saveCurrentUser(userInfo);
            }
            onLoginSuccess(userInfo);
            ReportHelper.newBuilder().setEventId(Constants.SDKEv.LOGIN_AUTO)
                    .setEventMsg("sdk auto login success.")
                    .send();
        } catch (Exception e) {
            // Any failure here, JSON errors included, reopens the login window.
            e.printStackTrace();
            showMainDialog();
        }
    }

    /**
     * 登录成功
     */
    void onLoginSuccess(final UserInfo userInfo) {
        // This method is package-private so that LoginMainDialog can call it too. It writes the
        // session to SdkPreferences, and the last phone number is overwritten only by a non-empty
        // one.
        SdkPreferences.setUserId(userInfo.getUserId());
        SdkPreferences.setUserName(userInfo.getUserName());
        SdkPreferences.setToken(userInfo.getToken());
        if (!TextUtils.isEmpty(userInfo.getUserPhone())) {
            SdkPreferences.setLastPhone(userInfo.getUserPhone());
        }
        SdkPreferences.setRealNameVerified(userInfo.isVerified());
        if(loadingDialog != null){
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        String userName = TextUtils.isEmpty(userInfo.getUserPhone()) ? userInfo.getUserName() : userInfo.getUserPhone();
        // The success result is posted from this welcome dialog's callback, so callers learn of
        // the login only when it reports back.
        loadingDialog = new WelcomeDialog(activity, false, userName, new WelcomeDialog.OnResultListener() {
            @Override
            public void onResult(boolean accountClicked) {
                if (TextUtils.isEmpty(userInfo.getUserPhone()) && userInfo.getUserName().startsWith("tyyk")) {
                    postSuccess(userInfo);
                } else {
                    postSuccess(userInfo);
                }
            }
        });
        // The login window closes before the welcome dialog shows, and closing it releases its
        // pages.
        dismissMainDialog();
        loadingDialog.show();

    }

    /**
     * 返回登录成功消息
     */
    private void postSuccess(UserInfo userInfo) {
        // The flag is reset after posting, so the next login reports LoginEvent unless
        // startDirectLogin sets it again.
        String userInfoJson = UserInfoManager.toVerifiedJson(userInfo);
        if (isSdkLogin) {
            Bus.getDefault().post(SwitchEvent.create(userInfoJson));
        } else {
            Bus.getDefault().post(LoginEvent.create(userInfoJson));
        }
        isSdkLogin = false;
    }

    /**
     * 返回登录失败错误码
     */
    void postErrorCode(int errorCode, String msg) {
        // Used for the anti-addiction alert; posts the error and closes the login window, but
        // leaves any welcome dialog alone.
        if (isSdkLogin) {
            Bus.getDefault().post(SwitchEvent.create(errorCode, msg));
        } else {
            Bus.getDefault().post(LoginEvent.create(errorCode, msg));
        }
        isSdkLogin = false;
        dismissMainDialog();
    }

    /**
     * 返回登录失败结果
     */
    void postErrorResult(int errorCode, String msg) {
        // Reached through LoginMainDialog.onLoginError; posts the error and closes the login
        // window.
        if (isSdkLogin) {
            Bus.getDefault().post(SwitchEvent.create(errorCode, msg));
        } else {
            Bus.getDefault().post(LoginEvent.create(errorCode, msg));
        }
        isSdkLogin = false;
        dismissMainDialog();
    }

    /**
     * 关闭登录窗口
     */
    private void dismissMainDialog(){
        if(mainDialog != null && mainDialog.isShowing()){
            mainDialog.dismiss();
        }
        mainDialog = null;
    }

    /**
     * Dismisses both dialogs and drops the activity, so a start call must run again before the
     * flow can be reused.
     */
    public void release() {
        if (mainDialog != null && mainDialog.isShowing()) {
            mainDialog.dismiss();
        }
        mainDialog = null;
        activity = null;
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
