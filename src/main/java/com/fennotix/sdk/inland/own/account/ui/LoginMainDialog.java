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
    private BaseLoadingView secondPage;
    private BaseLoadingView firstPage;
    private BaseLoadingView thirdPage;
    private RelativeLayout contentLayout;
    private LoginFlow flow;
    private String pendingName;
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
        contentLayout = (RelativeLayout) mainView.findViewById(ResUtil.getID("content_rl", mContext));
        return mainView;
    }

    @Override
    public void setUiBeforeShow() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        thirdPage = (BaseLoadingView) new QuickLoginView(this, activity).initView();
        contentLayout.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentLayout.addView(thirdPage.getRootView(), params);
        currentPage = firstPage;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (thirdPage != null) {
            thirdPage.release();
        }
        if (firstPage != null) {
            firstPage.release();
        }
        if (secondPage != null) {
            secondPage.release();
        }
        firstPage = null;
        secondPage = null;
        currentPage = null;
        thirdPage = null;
        flow=null;
    }

    public void onAccountSelected(UserInfo userInfo) {
        if (flow != null) {
            flow.onLoginSuccess(userInfo);
        }
    }

    /**
     * 返回错误结果给接入商
     */
    public void onLoginError(int errorCode, String msg) {
        if (flow != null) {
            flow.postErrorResult(errorCode, msg);
        }
    }

    public void showFirstPage() {
        contentLayout.removeAllViews();
        if (firstPage == null) {
            firstPage = (BaseLoadingView) new PhoneLoginView(this, activity).initView();
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentLayout.addView(firstPage.getRootView(), params);
        currentPage = firstPage;
    }

    public void showSecondPage() {
        contentLayout.removeAllViews();
        if (secondPage == null) {
            secondPage = (BaseLoadingView) new AccountLoginView(this, activity).initView();
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentLayout.addView(secondPage.getRootView(), params);
        currentPage = secondPage;
    }

    public void showThirdPage() {
        contentLayout.removeAllViews();
        if (thirdPage == null) {
            thirdPage = (BaseLoadingView) new QuickLoginView(this, activity).initView();
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentLayout.addView(thirdPage.getRootView(), params);
        currentPage = thirdPage;
    }
}
