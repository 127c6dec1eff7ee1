/*
 * Shows the phone login page of the login dialog. The user first asks for an SMS code through
 * RegCodeParams, then logs in with phone and code through RegVerifyParams. Click handlers trim the
 * inputs into the phone and code fields, and the request methods read those fields. A login goes
 * ahead only while the agreed flag is true, and the checkbox and AgreeDialog keep that flag in
 * step. A login reply, or the error string LoginResponseHandler returns for a ServerException, is
 * parsed into a UserInfo and handed to the dialog callback, and a report event is sent.
 */
package com.fennotix.sdk.inland.own.account.login.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.common.TNViewUtils;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.inland.api.exception.ServerException;
import com.fennotix.sdk.inland.api.exception.ServerResponseException;
import com.fennotix.sdk.inland.api.request.RegCodeParams;
import com.fennotix.sdk.inland.api.request.RegVerifyParams;
import com.fennotix.sdk.inland.api2.ApiResponse;
import com.fennotix.sdk.inland.own.account.model.UserInfo;
import com.fennotix.sdk.inland.own.account.model.UserInfoManager;
import com.fennotix.sdk.inland.own.account.ui.AgreeDialog;
import com.fennotix.sdk.inland.own.account.ui.LoginMainDialog;
import com.fennotix.sdk.inland.own.ui.loading.BaseLoadingView;
import com.fennotix.sdk.inland.sdk.Constants;
import com.fennotix.sdk.inland.sdk.login.LoginResponseHandler;
import com.fennotix.sdk.inland.sdk.report.ReportHelper;

import org.json.JSONObject;

/**
 * 手机号登录页：先获取验证码，再用手机号和验证码登录（未注册的号码由服务端注册）。
 */
public class PhoneLoginView extends BaseLoadingView {

    /**
     * Bound in createContentView from resource ids looked up by name; initContent dereferences
     * them, so createContentView must have run first.
     */
    private EditText phoneInput, codeInput;
    private Button codeButton, loginButton;
    private RelativeLayout accountLoginButton, visitorLoginButton;
    private CheckBox agreeCheckBox;
    private TextView agreeText;
    private RelativeLayout closeButton;

    /**
     * Values read at the last click; requestCode and requestLogin use these fields, not the
     * inputs, and the retry from LoginResponseHandler resends the same pair.
     */
    private String phone;
    private String code;

    /**
     * Starts true, so the box is ticked unless the user unticks it or declines in AgreeDialog;
     * checkAgreementAndLogin tests this flag, not the checkbox.
     */
    private boolean agreed = true;

    public PhoneLoginView(LoginMainDialog dialog, Activity activity) {
        super(dialog, activity);
    }

    @Override
    protected View createContentView() {
        // Inflated with a null parent, so the layout's root layout_ attributes are not applied at
        // this point.
        View contentView = LayoutInflater.from(context).inflate(ResUtil.getLayoutID("tn_ina_phone_view", context), null);

        phoneInput = contentView.findViewById(ResUtil.getID("phone_et", context));
        codeInput = contentView.findViewById(ResUtil.getID("code_et", context));
        codeButton = contentView.findViewById(ResUtil.getID("get_code_btn", context));
        loginButton = contentView.findViewById(ResUtil.getID("login_btn", context));
        accountLoginButton = contentView.findViewById(ResUtil.getID("account_login_btn", context));
        visitorLoginButton = contentView.findViewById(ResUtil.getID("visitor_login_btn", context));
        closeButton = contentView.findViewById(ResUtil.getID("close_rl", context));
        agreeCheckBox = contentView.findViewById(ResUtil.getID("agree_checkbox", context));
        agreeText = contentView.findViewById(ResUtil.getID("agree_tv", context));

        return contentView;
    }

    @Override
    protected void initContent() {
        // Both inputs are emptied whenever the content is set up, so earlier entries are not shown
        // again.
        phoneInput.getText().clear();
        codeInput.getText().clear();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });

        accountLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.showAccountPage();
            }
        });

        visitorLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.showQuickPage();
            }
        });

        // 协议
        agreeCheckBox.setChecked(agreed);
        // The setChecked calls in the dialog listeners also fire this listener when the state
        // changes; it then stores the same value again.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
        agreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting or declining here updates both the flag and the checkbox but starts no
                // login, unlike the dialog in checkAgreementAndLogin.
                showDialog(new AgreeDialog.AgreeListener() {
                    @Override
                    public void onDecline() {
                        agreed = false;
                        agreeCheckBox.setChecked(agreed);
                    }

                    @Override
                    public void onAccept() {
                        agreed = true;
                        agreeCheckBox.setChecked(agreed);
                    }
                });
            }
        });

        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; a badly formed number is left to the server, whose
                // message onError shows.
                phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showError("请输入您的手机号！");
                    return;
                }
                requestCode();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are read again, so a phone edited after the code was sent is the one
                // submitted with the code.
                phone = phoneInput.getText().toString().trim();
                code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showError("请输入您的手机号！");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showError("请输入验证码！");
                    return;
                }
                checkAgreementAndLogin();
            }
        });
    }

    private void checkAgreementAndLogin() {
        // Without agreement the dialog opens instead; login starts only from onAccept, and
        // declining leaves the page as it is with nothing sent.
        if (!agreed) {
            showDialog(new AgreeDialog.AgreeListener() {
                @Override
                public void onDecline() {
                    agreed = false;
                    agreeCheckBox.setChecked(agreed);
                }

                @Override
                public void onAccept() {
                    agreed = true;
                    agreeCheckBox.setChecked(agreed);
                    requestLogin();
                }
            });
        } else {
            requestLogin();
        }
    }

    /**
     * 请求发送验证码到 phone
     */
    private void requestCode() {
        showLoading();

        RegCodeParams params = new RegCodeParams(phone);
        // The reply arrives as an ApiResponse; onSuccess only shows a tip, since the code goes to
        // the phone, not to this view.
        x.http().post(params, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                hideLoading();
                TNViewUtils.sdkShowTips(context, "验证码已发送，请注意查收！");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A ServerResponseException carries the server's own message, which is shown; any
                // other failure gets the generic network message.
                if (ex instanceof ServerResponseException) {
                    showError(((ServerResponseException) ex).getServerMsg());
                } else {
                    showError("网络异常，请重试！");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void requestLogin() {
        showLoading();

        RegVerifyParams params = new RegVerifyParams(phone, code);
        x.http().post(params, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                hideLoading();
                // result.data holds the login JSON as a string; parseLoginResult handles an empty
                // or "[]" value itself.
                parseLoginResult(result.data);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoading();

                if (ex instanceof ServerResponseException) {
                    showError(((ServerResponseException) ex).getServerMsg());
                } else if (ex instanceof ServerException) {
                    // LoginResponseHandler acts on the extra data the ServerException carries:
                    // success calls requestLogin again with the same phone and code, an error
                    // string is parsed as a login result, and an alert is shown as an error. A
                    // retry that fails the same way comes back here.
                    LoginResponseHandler.handleLoginResponse(activity, ((ServerException) ex).getServerData(), new LoginResponseHandler.LoginResultListener() {
                        @Override
                        public void onLoginSuccess(UserInfo user) {
                            requestLogin();
                        }

                        @Override
                        public void onLoginError(String result) {
                            parseLoginResult(result);
                        }

                        @Override
                        public void onLoginAlert(String msg) {
                            showError(msg);
                        }
                    });
                } else {
                    showError("网络异常，请重试！");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The user is stored only when the server sends a password (upwd), like the visitor login.
     */
    private void parseLoginResult(String result) {
        try {
            // An empty string or the empty JSON array "[]" is rejected before parsing, since new
            // JSONObject would throw on an array.
            if (TextUtils.isEmpty(result) || result.equals("[]")) {
                showError("服务器返回异常，请稍后再试！");
                return;
            }

            JSONObject loginObject = new JSONObject(result);
            // getString throws when uid, uname or token is missing, and the catch below turns that
            // into the generic server error; phone and upwd are optional and stay null when
            // absent.
            String uid = loginObject.getString("uid");
            String uname = loginObject.getString("uname");
            String token = loginObject.getString("token");
            String phoneNum = null;
            if (loginObject.has("phone")) {
                phoneNum = loginObject.getString("phone");
            }
            String upwd = null;
            if (loginObject.has("upwd")) {
                upwd = loginObject.getString("upwd");
            }

            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(uid);
            userInfo.setUserName(uname);
            userInfo.setToken(token);

            // Verified only when isverify equals 1, and birth is read only then; an isverify that
            // cannot be read as a number throws into the catch.
            if (loginObject.has("isverify") && loginObject.getInt("isverify") == 1) {
                userInfo.setVerified(true);
                if (loginObject.has("birth")) {
                    userInfo.setBirth(loginObject.getString("birth"));
                }
            }

            // Without upwd the user still logs in through the callback below but is not added to
            // the saved list; the phone number is stored only together with a password.
            if (!TextUtils.isEmpty(upwd)) {
                userInfo.setUserPwd(upwd);
                if (!TextUtils.isEmpty(phoneNum)) {
                    userInfo.setUserPhone(phoneNum);
                }
                UserInfoManager.addUserFirst(userInfo);
                UserInfoManager.saveCurrentUser(userInfo);
            }

            // Called for saved and unsaved users alike; the report comes after, so an exception
            // from the callback skips the report and shows the server error instead.
            callback.onAccountSelected(userInfo);

            ReportHelper.newBuilder().setEventId(Constants.SDKEv.LOGIN_PHONE).setEventMsg("sdk phone login success.").send();
        } catch (Exception e) {
            e.printStackTrace();
            showError("服务器返回异常，请稍后再试！");
        }
    }
}
