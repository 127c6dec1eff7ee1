/*
 * Entry point that owns one LoginFlow and forwards to it: login may resume a saved account, while
 * loginDirect always opens the login window. Call release last, because later login calls would
 * reach the cleared flow.
 */
package com.fennotix.sdk.inland.own.account;

import android.app.Activity;
import android.content.Context;

import com.fennotix.sdk.inland.own.account.ui.LoginFlow;

/**
 * 登录入口
 */
public class LoginManager {
    private Context context;
    private LoginFlow loginFlow;

    public LoginManager(Context context) {
        this.context = context;
        loginFlow = new LoginFlow();
    }

    /**
     * 正常登录
     */
    public void login(Activity activity) {
        loginFlow.startLogin(activity);
    }

    /**
     * 跳过已保存账号，直接显示登录窗口
     */
    public void loginDirect(Activity activity) {
        loginFlow.startDirectLogin(activity);
    }

    /**
     * Releases the flow's dialogs and drops both references.
     */
    public void release() {
        if (loginFlow != null) {
            loginFlow.release();
        }
        loginFlow = null;
        context = null;
    }
}
