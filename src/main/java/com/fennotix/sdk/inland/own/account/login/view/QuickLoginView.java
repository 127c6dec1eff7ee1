/*
 * Runs the one-tap login page of the login dialog. The agreement checkbox gates the tap, and
 * storage permission is requested when no saved account exists. Then either the saved account's
 * name and password are posted as a login or, with nothing saved, a visitor registration is
 * posted. Server replies are parsed into a UserInfo handed to the dialog callback, and visitor
 * replies may carry an anti-addiction code that opens a confirmation dialog first. The loading
 * indicator shown at request start is hidden in each success and error callback.
 */
package com.fennotix.sdk.inland.own.account.login.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.permission.PermissionUtils;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.inland.api2.ApiResponse;
import com.fennotix.sdk.inland.api.exception.ServerException;
import com.fennotix.sdk.inland.api.exception.ServerResponseException;
import com.fennotix.sdk.inland.api.request.LoginParams;
import com.fennotix.sdk.inland.api.request.RegParams;
import com.fennotix.sdk.inland.own.account.model.LocalUserStorage;
import com.fennotix.sdk.inland.own.account.model.UserInfo;
import com.fennotix.sdk.inland.own.account.model.UserInfoManager;
import com.fennotix.sdk.inland.own.account.ui.AgreeDialog;
import com.fennotix.sdk.inland.own.account.ui.LoginMainDialog;
import com.fennotix.sdk.inland.own.ui.loading.BaseLoadingView;
import com.fennotix.sdk.inland.sdk.antiaddiction.dialog.ConfirmDialog;
import com.fennotix.sdk.inland.sdk.login.LoginResponseHandler;
import com.fennotix.sdk.inland.sdk.report.ReportHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * initContent dereferences the fields that initView assigns, so it only works after
 * createContentView has inflated and bound the layout.
 */
public class QuickLoginView extends BaseLoadingView {
  private RelativeLayout closeBtn;
  private RelativeLayout quickLoginBtn;
  private RelativeLayout phoneLoginBtn;
  private RelativeLayout accountLoginBtn;
  private CheckBox agreeCheckBox;
  private TextView agreeText;
  /**
   * Mirrors the agreement checkbox; it starts true and initContent resets it to true, so the page
   * opens with consent given until the user unchecks or declines.
   */
  private boolean agreed = true;
  /**
   * Set by each requestLogin call and read by parseLoginResult to decide whether the returned
   * account is saved; the visitor path never sets it.
   */
  private String password;

  public QuickLoginView(LoginMainDialog dialog, Activity activity) {
    super(dialog, activity);
  }

  @Override
  public Object release() {
    // Delegates to asQuickLoginView, which casts the base release result back to this type.
    return asQuickLoginView();
  }

  @Override
  protected View createContentView() {
    // The layout and the IDs below are resolved by resource name at runtime through ResUtil rather
    // than through generated R constants.
    View contentView = LayoutInflater.from(context).inflate(ResUtil.getLayoutID("tn_ina_quick_login_view", context), null);
    initView(contentView);
    return contentView;
  }

  private void initView(View contentView) {
    quickLoginBtn = contentView.findViewById(ResUtil.getID("quick_login_btn", context));
    phoneLoginBtn = contentView.findViewById(ResUtil.getID("phone_login_btn", context));
    accountLoginBtn = contentView.findViewById(ResUtil.getID("account_login_btn", context));
    closeBtn = contentView.findViewById(ResUtil.getID("close_rl", context));
    agreeCheckBox = contentView.findViewById(ResUtil.getID("agree_checkbox", context));
    agreeText = contentView.findViewById(ResUtil.getID("agree_tv", context));
  }

  @Override
  protected void initContent() {
    // Reset before the checkbox is synced at the end of this method, so reopening the page
    // restores the default consent.
    agreed = true;

    closeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onCancel();
      }
    });

    quickLoginBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        quickLogin();
      }
    });

    accountLoginBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Switching to the account or phone page does not consult agreed; only the quick-login tap
        // is gated by the agreement.
        callback.showAccountPage();
      }
    });

    phoneLoginBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        callback.showPhonePage();
      }
    });

    agreeCheckBox.setChecked(agreed);
    // Keeps agreed equal to the checkbox state, so the flag and the box cannot drift apart through
    // direct taps.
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
        // The dialog outcome writes both the flag and the checkbox; setChecked fires the change
        // listener only when the state differs, and it writes the same value again.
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
  }

  public QuickLoginView asQuickLoginView() {
    // Throws ClassCastException if the base release returns anything other than this view.
    return (QuickLoginView) super.release();
  }

  private void quickLogin() {
    // Without consent the agreement dialog is shown; only onAccept continues to the permission
    // step, and declining stops the login there.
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
          ensureStoragePermission();
        }
      });
    } else {
      ensureStoragePermission();
    }
  }

  private void ensureStoragePermission() {
    UserInfo userInfo = LocalUserStorage.loadUser();
    // Permission is asked only when nothing is saved, and both grant and denial continue to
    // loginWithCachedAccount, so the result never blocks login.
    if (userInfo == null) {
      PermissionUtils.permission("android.permission-group.STORAGE")
              .callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                  loginWithCachedAccount();
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                  loginWithCachedAccount();
                }
              }).request();
    } else {
      loginWithCachedAccount();
    }
  }

  private void loginWithCachedAccount() {
    // Hidden again in the success and error callbacks of whichever request follows.
    showLoading();

    // 是否有存储账号
    final UserInfo user = LocalUserStorage.loadUser();
    if (user == null) {
      requestVisitorLogin();
    } else {
      requestLogin(user.getUserName(), user.getUserPwd());
    }
  }

  private void requestLogin(final String userName, final String pwd) {
    // Kept in the field so parseLoginResult, running later in the callback, knows which password
    // produced the reply.
    password = pwd;
    final LoginParams params = new LoginParams(userName, pwd, "yk");
    x.http().post(params, new Callback.CommonCallback<ApiResponse>() {
      @Override
      public void onSuccess(ApiResponse result) {
        // Parsing of response.data, including empty data, is left to parseLoginResult.
        handleResponse(result);
      }

      public void handleResponse(ApiResponse response) {
        hideLoading();
        parseLoginResult(response.data);
      }

      @Override
      public void onError(Throwable ex, boolean isEventOfUI) {
        hideLoading();
        // ServerResponseException is checked first, so it only reaches the ServerException branch
        // if that branch comes first.
        if (ex instanceof ServerResponseException) {
          showError(((ServerResponseException) ex).getServerMsg());
        } else if (ex instanceof ServerException) {
          // The server data goes to LoginResponseHandler: success repeats this same login with the
          // original credentials and ignores the supplied user, error data is parsed as a login
          // result, and an alert is shown as an error.
          LoginResponseHandler.handleLoginResponse(activity, ((ServerException) ex).getServerData(), new LoginResponseHandler.LoginResultListener() {

            @Override
            public void onLoginSuccess(UserInfo user) {
              requestLogin(userName, pwd);
            }

            @Override
            public void onLoginError(String data) {
              parseLoginResult(data);
            }

            @Override
            public void onLoginAlert(String info) {
              showError(info);
            }
          });
        } else {
          // Any other throwable, such as a network failure, gets the fixed network error message.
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

  private void parseLoginResult(String data) {
    try {
      // An empty string or an empty JSON array counts as a failed reply and stops before parsing.
      if (TextUtils.isEmpty(data) || data.equals("[]")) {
        showError("服务器返回异常，请稍后再试！");
        return;
      }
      JSONObject json = new JSONObject(data);
      // uid, uname and token are mandatory; getString throws when one is missing, which lands in
      // the catch and shows the generic error.
      String uid = json.getString("uid");
      String uname = json.getString("uname");
      String token = json.getString("token");
      String phoneNum = null;
      if (json.has("phone")) {
        phoneNum = json.getString("phone");
      }
      final UserInfo user = new UserInfo();
      user.setUserId(uid);
      user.setUserName(uname);
      user.setToken(token);
      // birth is read only for verified users; a reply with isverify 0 and a birth field leaves
      // birth unset.
      if (json.has("isverify") && json.getInt("isverify") == 1) {
        user.setVerified(true);
        if (json.has("birth")) {
          user.setBirth(json.getString("birth"));
        }
      }
      // The account is stored only when a password accompanied the request, so a login with an
      // empty password still reaches the callback but is not saved.
      if (!TextUtils.isEmpty(password)) {
        user.setUserPwd(password);
        if (!TextUtils.isEmpty(phoneNum)) {
          user.setUserPhone(phoneNum);
        }
        UserInfoManager.saveCurrentUser(user);
        // The user is recorded as current and also moved to the front of the account list.
        UserInfoManager.addUserFirst(user);
      }

      callback.onAccountSelected(user);

      // The report is sent only after the callback has received the user, and only on a fully
      // parsed reply.
      ReportHelper.newBuilder().setEventId("10302").setEventMsg("sdk visitor login success.").send();
    } catch (Exception e) {
      e.printStackTrace();
      showError("服务器返回异常，请稍后再试！");
    }
  }

  private void requestVisitorLogin() {
    // Registers a new visitor account; only the shape of the reply differs from the login path.
    final RegParams params = new RegParams();
    x.http().post(params, new Callback.CommonCallback<ApiResponse>() {
      @Override
      public void onSuccess(ApiResponse result) {
        handleResponse(result);
      }

      public void handleResponse(ApiResponse response) {
        hideLoading();
        handleVisitorResponse(response);
      }

      @Override
      public void onError(Throwable ex, boolean isEventOfUI) {
        hideLoading();
        // Unlike requestLogin, a plain ServerException here gets the generic network message and
        // no LoginResponseHandler handling.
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

  private void handleVisitorResponse(ApiResponse response) {
    try {
      if (TextUtils.isEmpty(response.data) || response.data.equals("[]")) {
        showError("服务器返回异常，请稍后再试！");
        return;
      }
      JSONObject json = new JSONObject(response.data);

      String uid = json.getString("uid");
      String uname = json.getString("uname");
      String token = json.getString("token");
      String phoneNum = null;
      if (json.has("phone")) {
        phoneNum = json.getString("phone");
      }
      String upwd = null;
      // The generated password arrives only in the visitor reply and is optional.
      if (json.has("upwd")) {
        upwd = json.getString("upwd");
      }
      final UserInfo user = new UserInfo();
      user.setUserId(uid);
      user.setUserName(uname);
      user.setToken(token);
      if (json.has("isverify") && json.getInt("isverify") == 1) {
        user.setVerified(true);
        if (json.has("birth")) {
          user.setBirth(json.getString("birth"));
        }
      }
      if (!TextUtils.isEmpty(upwd)) {
        user.setUserPwd(upwd);
        if (!TextUtils.isEmpty(phoneNum)) {
          user.setUserPhone(phoneNum);
        }
        UserInfoManager.saveCurrentUser(user);
        UserInfoManager.addUserFirst(user);
        // Visitor accounts are also written to LocalUserStorage, so the next quick login finds a
        // saved user and takes the requestLogin path.
        LocalUserStorage.saveUserInfo(user);
      }
      // 防沉迷
      int code = json.getInt("code");
      json.getString("info");
      // Codes 1 and 2 differ only in the boolean passed to ConfirmDialog; confirming logs in again
      // with the stored credentials, while cancelling returns the user as registered.
      if (code == 1) {
        ConfirmDialog.show(activity, false, user.getUserId(), user.getUserName(), new ConfirmDialog.ConfirmCallback() {
          @Override
          public void onConfirm() {
            requestLogin(user.getUserName(), user.getUserPwd());
          }

          @Override
          public void onCancel() {
            callback.onAccountSelected(user);

            ReportHelper.newBuilder().setEventId("10302").setEventMsg("sdk visitor register success.").send();
          }
        });
      } else if (code == 2) {
        ConfirmDialog.show(activity, true, user.getUserId(), user.getUserName(), new ConfirmDialog.ConfirmCallback() {
          @Override
          public void onConfirm() {
            requestLogin(user.getUserName(), user.getUserPwd());
          }

          @Override
          public void onCancel() {
            callback.onAccountSelected(user);

            ReportHelper.newBuilder().setEventId("10302").setEventMsg("sdk visitor register success.").send();
          }
        });
      } else {
        // Any other code returns the registered user at once with no dialog.
        callback.onAccountSelected(user);

        ReportHelper.newBuilder().setEventId("10302").setEventMsg("sdk visitor register success.").send();
      }
    } catch (Exception e) {
      e.printStackTrace();
      showError("服务器返回异常，请稍后再试！");
    }
  }

}
