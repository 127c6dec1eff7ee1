/*
 * Dialog that shows one of three login pages at a time inside content_rl and passes their outcome
 * to the owning LoginFlow. It opens on a newly built quick page. showPhonePage, showAccountPage
 * and showQuickPage swap the visible page, creating each page on first use and reusing it
 * afterwards, so a page keeps its state across switches. Pages report back through
 * onAccountSelected and onLoginError, which reach the flow only until dismiss releases every page
 * and drops the flow.
 */
package com.fennotix.sdk.inland.own.account.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;
import com.fennotix.sdk.inland.own.account.model.UserInfo;
import com.fennotix.sdk.inland.own.account.login.view.AccountLoginView;
import com.fennotix.sdk.inland.own.account.login.view.PhoneLoginView;
import com.fennotix.sdk.inland.own.account.login.view.QuickLoginView;
import com.fennotix.sdk.inland.own.ui.loading.BaseLoadingView;

/**
 * 登录窗口，承载三个页面的弹窗
 */
public class LoginMainDialog extends BaseDialog<LoginMainDialog> {
    /**
     * 第一个页面
     */
    public static final int PAGE_FIRST = 0;
    /**
     * 第二个页面
     */
    public static final int PAGE_SECOND = 1;
    /**
     * 第三个页面
     */
    public static final int PAGE_THIRD = 2;
    private BaseLoadingView accountPage;
    private BaseLoadingView phonePage;
    private BaseLoadingView quickPage;
    private RelativeLayout contentLayout;
    private LoginFlow flow;
    private String pendingName;
    /**
     * The page that a show method last put on screen.
     */
    private BaseLoadingView currentPage;
    private Activity activity;
    public LoginMainDialog(Activity activity, LoginFlow flow) {
        super(activity, false, true);
        this.flow = flow;
        this.activity = activity;
    }

    @Override
    public View onCreateView() {
        View mainView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("tn_ina_main_dialog", mContext), null);
        contentLayout = mainView.findViewById(ResUtil.getID("content_rl", mContext));
        return mainView;
    }

    @Override
    public void setUiBeforeShow() {
        // Neither the back key nor an outside touch closes the window.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // A new quick page is built before each show and placed centred, filling the content area.
        quickPage = (BaseLoadingView) new QuickLoginView(this, activity).initView();
        contentLayout.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentLayout.addView(quickPage.getRootView(), params);
        currentPage = phonePage;
    }

    @Override
    public void dismiss() {
        // After the base dismiss every page is released, and nulling flow turns later page
        // callbacks into no-ops.
        super.dismiss();
        if (quickPage != null) {
            quickPage.release();
        }
        if (phonePage != null) {
            phonePage.release();
        }
        if (accountPage != null) {
            accountPage.release();
        }
        phonePage = null;
        accountPage = null;
        currentPage = null;
        quickPage = null;
        flow=null;
    }

    /**
     * LoginFlow.onLoginSuccess in turn closes this dialog through dismissMainDialog.
     */
    public void onAccountSelected(UserInfo userInfo) {
        if (flow != null) {
            flow.onLoginSuccess(userInfo);
        }
    }

    /**
     * 返回错误结果给接入商
     */
    public void onLoginError(int errorCode, String msg) {
        // postErrorResult also closes this dialog.
        if (flow != null) {
            flow.postErrorResult(errorCode, msg);
        }
    }

    public void showPhonePage() {
        // removeAllViews only detaches the old page and does not release it, so returning to that
        // page shows it as it was left.
        contentLayout.removeAllViews();
        if (phonePage == null) {
            phonePage = (BaseLoadingView) new PhoneLoginView(this, activity).initView();
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentLayout.addView(phonePage.getRootView(), params);
        currentPage = phonePage;
    }

    public void showAccountPage() {
        // This follows the same swap as showPhonePage, with the account page built once and then
        // reused.
        contentLayout.removeAllViews();
        if (accountPage == null) {
            accountPage = (BaseLoadingView) new AccountLoginView(this, activity).initView();
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentLayout.addView(accountPage.getRootView(), params);
        currentPage = accountPage;
    }

    public void showQuickPage() {
        // This restores the quick page built in setUiBeforeShow, and builds one only if it is
        // missing.
        contentLayout.removeAllViews();
        if (quickPage == null) {
            quickPage = (BaseLoadingView) new QuickLoginView(this, activity).initView();
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentLayout.addView(quickPage.getRootView(), params);
        currentPage = quickPage;
    }
}
