/*
 * Runs the account-and-password login screen shown inside the login dialog. It inflates the layout
 * and fills the fields from the saved current user, or else from the first stored user. It wires
 * up the account dropdown, the password-visibility toggle, the agreement checkbox and dialog, and
 * the buttons that switch to the quick or phone pages. Pressing login checks the fields, then
 * makes sure the agreement is accepted, showing a dialog if needed. It then posts the credentials
 * over xutils HTTP and parses the returned JSON into a UserInfo, which is stored when a password
 * was entered, passed to the callback and reported. The fields username and password are captured
 * at the login press and read later by the request and parsing steps, and the agreed flag is kept
 * in step with the checkbox.
 */
package com.fennotix.sdk.inland.own.account.login.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.EditText.ClearEditText;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.inland.api2.ApiResponse;
import com.fennotix.sdk.inland.api.exception.ServerException;
import com.fennotix.sdk.inland.api.exception.ServerResponseException;
import com.fennotix.sdk.inland.api.request.LoginParams;
import com.fennotix.sdk.inland.own.account.model.UserInfo;
import com.fennotix.sdk.inland.own.account.model.UserInfoManager;
import com.fennotix.sdk.inland.own.account.ui.AccountListPopup;
import com.fennotix.sdk.inland.own.account.ui.AgreeDialog;
import com.fennotix.sdk.inland.own.account.ui.LoginMainDialog;
import com.fennotix.sdk.inland.own.ui.loading.BaseLoadingView;
import com.fennotix.sdk.inland.sdk.Constants;
import com.fennotix.sdk.inland.sdk.login.LoginResponseHandler;
import com.fennotix.sdk.inland.sdk.report.ReportHelper;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * The fields context, activity and callback, and the helpers showLoading, hideLoading, showError
 * and showDialog, are inherited. initContent reads the widget fields, so it relies on
 * createContentView having assigned them first.
 */
public class AccountLoginView extends BaseLoadingView {

    /**
     * Action codes passed to checkAgreementAndRun and then handleAction; handleAction ignores any
     * other value.
     */
    private static final int ACTION_VISITOR_LOGIN = 0;
    private static final int ACTION_ACCOUNT_LOGIN = 2;
    
    private ClearEditText userInput, pwdInput;
    private ImageView userIcon, pwdIcon;
    private ImageButton accountListButton, pwdEyesButton;
    private Button loginButton;
    private RelativeLayout phoneLoginButton, visitorLoginButton;
    private View userLine;
    private CheckBox agreeCheckBox;
    private TextView agreeText;
    private RelativeLayout closeButton;
    /**
     * A new popup is built on each dropdown click and replaces the previous reference; dismiss
     * releases whichever one is current.
     */
    private AccountListPopup accountDropdown;
    
    /**
     * Trimmed at the login press and held here so a retry from requestLogin sends the same values
     * and parseLoginResult can store the password.
     */
    private String username;
    private String password;
    
    private boolean pwdVisible = false;
    /**
     * Starts true, so the checkbox begins checked and login runs without the agreement dialog
     * until the user unchecks it.
     */
    private boolean agreed = true;

    /**
     * Goes through dismiss so the dropdown popup is released before the base teardown runs.
     */
    @Override
    public Object release() {
        return dismiss();
    }

    public AccountLoginView(LoginMainDialog dialog, Activity activity) {
        super(dialog, activity);
    }

    @Override
    protected View createContentView() {
        // Layout and view IDs are looked up by resource name at runtime through ResUtil, so each
        // name must match the layout resource.
        View contentView = LayoutInflater.from(context).inflate(ResUtil.getLayoutID("tn_ina_account_view", context), null);
        
        visitorLoginButton = contentView.findViewById(ResUtil.getID("visitor_login_btn", context));
        phoneLoginButton = contentView.findViewById(ResUtil.getID("phone_login_btn", context));
        loginButton = contentView.findViewById(ResUtil.getID("login_btn", context));
        accountListButton = contentView.findViewById(ResUtil.getID("user_ext_ibtn", context));
        pwdEyesButton = contentView.findViewById(ResUtil.getID("pwd_eyes_ibtn", context));
        userIcon = contentView.findViewById(ResUtil.getID("user_img", context));
        pwdIcon = contentView.findViewById(ResUtil.getID("pwd_img", context));
        userInput = contentView.findViewById(ResUtil.getID("user_et", context));
        pwdInput = contentView.findViewById(ResUtil.getID("pwd_et", context));
        closeButton = contentView.findViewById(ResUtil.getID("close_rl", context));
        agreeCheckBox = contentView.findViewById(ResUtil.getID("agree_checkbox", context));
        agreeText = contentView.findViewById(ResUtil.getID("agree_tv", context));
        userLine = contentView.findViewById(ResUtil.getID("user_line", context));
        
        return contentView;
    }

    @Override
    protected void initContent() {
        // 初始化默认显示
        userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        // Both fields are emptied before the prefill below, so a field keeps no earlier text when
        // no saved account exists.
        userInput.getText().clear();
        pwdInput.getText().clear();
        
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        
        // 加载之前的账号
        UserInfo currentUser = UserInfoManager.getCurrentUser();
        // The saved current user takes priority over the stored list. The phone number is shown in
        // place of the user name whenever one is saved; for example, a user with name "abc" and
        // phone "138..." shows "138...".
        LinkedList<UserInfo> userList = UserInfoManager.loadUsers();
        if (currentUser != null) {
            if (TextUtils.isEmpty(currentUser.getUserPhone())) {
                userInput.setText(currentUser.getUserName());
            } else {
                userInput.setText(currentUser.getUserPhone()); // 有手机号时显示手机号
            }
            pwdInput.setText(currentUser.getUserPwd());
            // Puts the cursor after the filled-in text in both fields.
            userInput.setSelection(userInput.getText().length());
            pwdInput.setSelection(pwdInput.getText().length());
        } else if (userList != null && !userList.isEmpty()) {
            if (TextUtils.isEmpty(userList.getFirst().getUserPhone())) {
                userInput.setText(userList.getFirst().getUserName());
            } else {
                userInput.setText(userList.getFirst().getUserPhone()); // 有手机号时显示手机号
            }
            pwdInput.setText(userList.getFirst().getUserPwd());
            userInput.setSelection(userInput.getText().length());
            pwdInput.setSelection(pwdInput.getText().length());
        }
        
        accountListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored accounts the button does nothing; a null list and an empty list
                // are treated alike.
                if (UserInfoManager.loadUsers() == null || UserInfoManager.loadUsers().isEmpty()) {
                    return;
                }
                
                // The popup is as wide as the underline view and is anchored to it, so it lines up
                // under the user field.
                accountDropdown = new AccountListPopup(context, userLine.getWidth(),
                        UserInfoManager.loadUsers(), new AccountListPopup.OnAccountActionListener() {
                    @Override
                    public void onAccountSelected(UserInfo accountInfo) {
                        if (TextUtils.isEmpty(accountInfo.getUserPhone())) {
                            userInput.setText(accountInfo.getUserName());
                        } else {
                            userInput.setText(accountInfo.getUserPhone()); // 有手机号时显示手机号
                        }
                        pwdInput.setText(accountInfo.getUserPwd());
                        userInput.setSelection(userInput.getText().length());
                        pwdInput.setSelection(pwdInput.getText().length());
                        // Brings back the grey underline that was hidden while the popup was open.
                        userLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    }

                    @Override
                    public void onDismissed() {
                        // If the stored list is empty when the popup closes, the prefilled name
                        // and password are cleared; a null list leaves them untouched.
                        if (UserInfoManager.loadUsers() != null && UserInfoManager.loadUsers().isEmpty()) {
                            userInput.getText().clear();
                            pwdInput.getText().clear();
                        }
                        userLine.setBackgroundColor(Color.parseColor("#CCCCCC"));
                    }
                });

                // The underline is hidden while the popup covers it; both popup callbacks restore
                // it.
                userLine.setBackgroundColor(Color.TRANSPARENT);
                accountDropdown.show(userLine);
            }
        });
        
        userInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    userIcon.setImageResource(ResUtil.getDrawableID("tn_ina_people_select", 
                            context));
                } else {
                    userIcon.setImageResource(ResUtil.getDrawableID("tn_ina_people",
                            context));
                }
            }
        });
        
        pwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    pwdIcon.setImageResource(ResUtil.getDrawableID("tn_ina_pwd_select",
                            context));
                } else {
                    pwdIcon.setImageResource(ResUtil.getDrawableID("tn_ina_pwd",
                            context));
                }
            }
        });
        
        // 点击眼睛显示
        pwdVisible = false;
        // Each init resets the flag to hidden and shows the closed-eye icon, so the icon and the
        // flag start in step.
        pwdEyesButton.setImageResource(ResUtil.getDrawableID("tn_ina_eyes_close",
                context));
        pwdEyesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag; a press while hidden switches to a visible-password input type
                // with the open-eye icon, and the next press switches back.
                if (pwdVisible) {
                    pwdVisible = false;
                } else {
                    pwdVisible = true;
                }
                
                if (!pwdVisible) {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwdEyesButton.setImageResource(ResUtil.getDrawableID("tn_ina_eyes_close",
                            context));
                } else {
                    pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwdEyesButton.setImageResource(ResUtil.getDrawableID("tn_ina_eyes_open",
                            context));
                }
                // Moves the cursor back to the end once the input type has changed.
                pwdInput.setSelection(pwdInput.getText().length());
            }
        });
        
        visitorLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.showQuickPage();
                }
            }
        });
        
        phoneLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.showPhonePage();
            }
        });
        
        // 协议
        agreeCheckBox.setChecked(agreed);
        // The checkbox is the single source for agreed. Calls to setChecked from the agreement
        // dialogs also pass through here and set the same value again.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    agreed = true;
                } else {
                    agreed = false;
                }
            }
        });
        agreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement dialog from the agreement text. Accepting or declining only
                // updates the checkbox and flag, and no login runs from here.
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
        
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked first, so with both fields empty only the name error is
                // shown.
                username = userInput.getText().toString().trim();
                password = pwdInput.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    showError("请输入您的用户名或手机号！");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showError("请输入您的密码！");
                    return;
                }
                
                // Every account login passes through the agreement check before any request is
                // sent.
                checkAgreementAndRun(ACTION_ACCOUNT_LOGIN);
            }
        });
    }
    
    /**
     * Releases the popup and clears its reference, then returns the base release result cast to
     * this type.
     */
    public AccountLoginView dismiss() {
        if (accountDropdown != null) {
            accountDropdown.release();
        }
        accountDropdown = null;
        return (AccountLoginView) super.release();
    }
    
    /**
     * When not agreed, the action runs only if the user accepts in the dialog. Declining leaves
     * the box unchecked and nothing runs.
     */
    private void checkAgreementAndRun(int action) {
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
                    handleAction(action);
                }
            });
        } else {
            handleAction(action);
        }
    }
    
    /**
     * Dispatches on the action code: the visitor code opens the quick page if a callback is set,
     * and the account code starts the request.
     */
    private void handleAction(int action) {
        if (action == ACTION_VISITOR_LOGIN) {
            if (callback != null) {
                callback.showQuickPage();
            }
        } else if (action == ACTION_ACCOUNT_LOGIN) {
            requestLogin();
        }
    }
    
    private void requestLogin() {
        // Each error branch below calls hideLoading, and onSuccess calls it before parsing, so the
        // loading view is cleared whenever the request succeeds or fails.
        showLoading();
        
        LoginParams params = new LoginParams(username, password);
        x.http().post(params, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                hideLoading();
                // Only the data string of the response is parsed; a login counts as successful
                // only if parseLoginResult finds the required keys.
                parseLoginResult(result.data);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoading();
                
                // A response exception shows the server's message. A plain server exception goes
                // to the shared login response handler, and any other failure shows a generic
                // network error.
                if (ex instanceof ServerResponseException) {
                    showError(((ServerResponseException) ex).getServerMsg());
                } else if (ex instanceof ServerException) {
                    // If the handler reports success, the same stored username and password are
                    // posted again. If it returns an error string, that string goes through the
                    // normal result parser, and an alert is shown as an error.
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
    
    private void parseLoginResult(String result) {
        try {
            // An empty body or a literal empty JSON array is treated as a server error before any
            // JSON parsing.
            if (TextUtils.isEmpty(result) || result.equals("[]")) {
                showError("服务器返回异常，请稍后再试！");
                return;
            }
            
            JSONObject loginObject = new JSONObject(result);
            // getString throws when uid, uname or token is missing; the catch below turns that
            // into the generic server error.
            String uid = loginObject.getString("uid");
            String uname = loginObject.getString("uname");
            String token = loginObject.getString("token");
            String phone = null;
            if (loginObject.has("phone")) {
                phone = loginObject.getString("phone");
            }
            
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(uid);
            userInfo.setUserName(uname);
            userInfo.setToken(token);
            
            // The user is marked verified only when isverify equals 1, and birth is read only in
            // that case; the value 0 or a missing key leaves both unset.
            if (loginObject.has("isverify")) {
                if (loginObject.getInt("isverify") == 1) {
                    userInfo.setVerified(true);
                    if (loginObject.has("birth")) {
                        userInfo.setBirth(loginObject.getString("birth"));
                    }
                }
            }
            
            // Storing happens only when a password was entered. The phone number is saved only in
            // that case, and the user is put first in the list and made current, so the next
            // initContent fills the fields from it.
            if (!TextUtils.isEmpty(password)) {
                userInfo.setUserPwd(password);
                if (!TextUtils.isEmpty(phone)) {
                    userInfo.setUserPhone(phone);
                }
                UserInfoManager.addUserFirst(userInfo);
                UserInfoManager.saveCurrentUser(userInfo);
            }

            // The callback receives the user whether or not it was stored, and the success report
            // is sent after it.
            callback.onAccountSelected(userInfo);
            
            ReportHelper.newBuilder().setEventId(Constants.SDKEv.LOGIN_ACCOUNT).setEventMsg("sdk account login success.").send();
        } catch (Exception e) {
            e.printStackTrace();
            showError("服务器返回异常，请稍后再试！");
        }
    }
}
