/*
 * Base class for login dialog pages that wrap a subclass's content view in a shared layout with a
 * loading overlay. initView must run first: it inflates the shared layout, finds the content and
 * loading layers, adds the view from createContentView, and then calls initContent. The other
 * methods rely on the fields it sets. T is the subclass type, so initView, reload and release can
 * be chained by returning this cast to T. The overlay stays hidden until showLoading and swallows
 * touches while shown.
 */
package com.fennotix.sdk.inland.own.ui.loading;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.common.TNViewUtils;
import com.fennotix.sdk.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.fennotix.sdk.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.fennotix.sdk.framework.view.loading.AVLoadingIndicatorView;
import com.fennotix.sdk.inland.own.account.ui.AgreeDialog;
import com.fennotix.sdk.inland.own.account.ui.LoginMainDialog;
import com.fennotix.sdk.inland.sdk.Constants;

public abstract class BaseLoadingView<T> {
    /**
     * The owning dialog; the constructor takes context from it, and onCancel reports to it.
     */
    protected LoginMainDialog callback;
    protected Context context;
    protected Activity activity;
    private View rootView;
    private RelativeLayout contentLayout;
    private RelativeLayout loadingLayout;
    private AVLoadingIndicatorView loadingIndicator;
    private View contentView;
    private AgreeDialog dialog;

    public BaseLoadingView(LoginMainDialog cb, Activity activity) {
        this.callback = cb;
        this.context = cb.getContext();
        this.activity = activity;
    }

    protected abstract View createContentView();

    protected abstract void initContent();

    @SuppressWarnings("unchecked")
    public T initView() {
        rootView = LayoutInflater.from(context).inflate(ResUtil.getLayoutID("tn_ina_base_view_layout", context), null);
        contentLayout = rootView.findViewById(ResUtil.getID("content_rl", context));
        loadingLayout = rootView.findViewById(ResUtil.getID("loading_rl", context));
        loadingIndicator = rootView.findViewById(ResUtil.getID("loading_avi", context));
        // The indicator is started before its layer is hidden, so it is already running whenever
        // showLoading makes the layer visible.
        loadingIndicator.show();
        loadingLayout.setVisibility(View.GONE);
        // 加载层拦截所有触摸事件
        loadingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the content underneath gets no input
                // while the overlay is visible.
                return true;
            }
        });

        // createContentView runs after the shared layout is in place and before initContent, so
        // initContent can use the finished view tree.
        contentView = this.createContentView();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(contentView, params);
        this.initContent();
        // The cast holds only when T is the concrete subclass type.
        return (T) this;
    }

    public View getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public T release() {
        this.loadingLayout.setVisibility(View.GONE);
        contentView = null;
        rootView = null;
        context = null;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T reload() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        this.initContent();
        return (T) this;
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.show();
    }

    public void showLoading(int resID) {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.show();
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    public void showError(String msg) {
        loadingLayout.setVisibility(View.GONE);
        TNViewUtils.sdkShowTips(context, msg);
    }

    /**
     * Hides the overlay before reporting USER_CANCEL, so the page is not left blocked.
     */
    protected void onCancel() {
        this.hideLoading();
        this.callback.onLoginError(Constants.Status.USER_CANCEL, "user cancel.");
    }

    protected void showDialog(AgreeDialog.AgreeListener listener) {
        // Any dialog already showing is dismissed before a new one replaces it, so at most one is
        // tracked.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;
        this.dialog = new AgreeDialog(activity, listener);
        this.dialog.showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }
}
