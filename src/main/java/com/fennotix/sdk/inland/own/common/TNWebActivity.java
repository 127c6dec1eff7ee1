/*
 * Hosts a web page in an SDK web view under a header with back and close buttons, and lets the
 * page call back into the app. onCreate reads the url and params extras, inflates the layout and
 * wires the header. It then builds the web view holder, registers JsBridge under
 * Constants.TN_WEB_OBJ and loads the url joined to params by "?". Bridge calls arrive off the main
 * thread and are posted to mainHandler, whose queue onDestroy clears before destroying the holder.
 * Back navigation walks the page history first and finishes the activity only when there is none.
 */
package com.fennotix.sdk.inland.own.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.common.TNConfirmDialog;
import com.fennotix.sdk.framework.view.common.TNViewUtils;
import com.fennotix.sdk.framework.webview.SdkWebViewHolder;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.inland.own.account.model.UserInfoManager;
import com.fennotix.sdk.inland.own.result.LogoutEvent;
import com.fennotix.sdk.inland.sdk.Constants;

public class TNWebActivity extends Activity {

    /**
     * Query string appended to the url; getInfo also returns it to the page unchanged.
     */
    public static final String EXTRA_PARAMS = "urlParams";
    public static final String EXTRA_URL = "url";
    private Activity activity;
    private RelativeLayout headerLayout;
    private ImageButton backButton;
    private TextView titleView;
    private ImageButton closeButton;
    private RelativeLayout contentLayout;

    private String params;
    private String url;
    private SdkWebViewHolder webViewHolder;
    /**
     * Main-thread handler shared by all bridge methods; onDestroy drops whatever is still queued
     * on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Either extra may be absent, and a null is then concatenated as the text null when the
        // address is built.
        params = getIntent().getStringExtra(EXTRA_PARAMS);
        url = getIntent().getStringExtra(EXTRA_URL);
        setContentView(ResUtil.getLayoutID("tn_in_web_act", activity));
        initViews();
        setupWebView();
    }

    private void initViews() {
        headerLayout = findViewById(ResUtil.getID("header_rl", activity));
        backButton = findViewById(ResUtil.getID("back_btn", activity));
        titleView = findViewById(ResUtil.getID("title_tv", activity));
        closeButton = findViewById(ResUtil.getID("close_btn", activity));
        contentLayout = findViewById(ResUtil.getID("content_rl", activity));
        // The back button starts hidden; the hardware back key goes through onBackPressed, which
        // uses the same logic.
        backButton.setVisibility(View.GONE);
        headerLayout.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webViewHolder != null && webViewHolder.getSdkWebView() != null
                        && webViewHolder.getSdkWebView().canGoBack()) {
                    webViewHolder.getSdkWebView().goBack();
                } else {
                    finish();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setupWebView() {
        webViewHolder = new SdkWebViewHolder(activity, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(webViewHolder.getHolderView(), layoutParams);

        // Registered before the first load, since an injected object only appears in pages loaded
        // after it was added.
        webViewHolder.getSdkWebView().addJavascriptInterface(new JsBridge(), Constants.TN_WEB_OBJ);
        // For url "page" and params "a=1" this loads "page?a=1".
        webViewHolder.loadUrl(url + "?" + params);
    }

    @Override
    public void onBackPressed() {
        if (webViewHolder != null
                && webViewHolder.getSdkWebView() != null
                && webViewHolder.getSdkWebView().canGoBack()) {
            webViewHolder.getSdkWebView().goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            // Drops queued bridge tasks so that none, such as loadUrl's reload, runs against the
            // holder after it is destroyed and set to null.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (webViewHolder != null) {
            webViewHolder.destroy();
            webViewHolder = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webViewHolder != null) {
            // Forwards each result to the holder; results are ignored once onDestroy has nulled
            // it.
            webViewHolder.handleOnActivityResult(requestCode, resultCode, data);
        }
    }

    private class JsBridge {

        @JavascriptInterface
        public void resetPassword(final String account, final String password, final String access) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Passes the account, password and access values from the page to
                    // UserInfoManager on the main thread.
                    UserInfoManager.saveUser(account, password, access);
                }
            });
        }

        @JavascriptInterface
        public void showToast(final String msg) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    TNViewUtils.sdkShowTips(TNWebActivity.this, msg);
                }
            });
        }

        @JavascriptInterface
        public void bindPhoneResetUname(String s) {
        }

        @JavascriptInterface
        public void switchUser() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Asks the user to confirm logging out of the account; cancelling does nothing
                    // and leaves the page open.
                    TNViewUtils.showConfirmDialog(TNWebActivity.this, "您确定注销帐号吗？", true, new TNConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // On confirm the page closes and a LogoutEvent is posted on the
                            // default Bus for its subscribers.
                            TNWebActivity.this.finish();
                            Bus.getDefault().post(new LogoutEvent());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public String getInfo() {
            // Runs on the bridge thread and returns the params extra as is, possibly null.
            return params;
        }

        @JavascriptInterface
        public void loadUrl() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Reloads the same address and query string that onCreate loaded.
                    webViewHolder.loadUrl(url + "?" + params);
                }
            });
        }
    }
}
