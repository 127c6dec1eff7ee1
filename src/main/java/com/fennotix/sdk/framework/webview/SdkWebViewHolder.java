package com.fennotix.sdk.framework.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fennotix.sdk.framework.common.ResUtil;

/**
 * A WebView (JavaScript on, pages open in place) with an {@link SdkWebChromeClient} for file
 * choosing, plus a back-to-game control that shows once a {@link BackGameCallback} is set
 * (layout tn_fw_web_holder). The context should be an Activity so the file chooser can start
 * the picker.
 */
public class SdkWebViewHolder {

    /**
     * Called when the back-to-game control is tapped.
     */
    public interface BackGameCallback {
        void onBack();
    }

    private final View holderView;
    private final TextView backView;
    private final SdkWebChromeClient chromeClient;
    private WebView webView;

    public SdkWebViewHolder(Context context) {
        // With a null parent, the layout_ attributes on the layout's root are not applied.
        holderView = LayoutInflater.from(context).inflate(ResUtil.getLayoutID("tn_fw_web_holder", context), null);
        backView = holderView.findViewById(ResUtil.getID("back_game_btn", context));
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for every page this WebView loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        chromeClient = new SdkWebChromeClient(context, null);
        // Kept in a field because handleOnActivityResult forwards to it, including after
        // destroy().
        webView.setWebChromeClient(chromeClient);
        ((ViewGroup) holderView.findViewById(ResUtil.getID("web_container", context))).addView(webView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The flag's meaning is not known from the callers (all pass false); it has no effect.
     */
    public SdkWebViewHolder(Activity activity, boolean flag) {
        this(activity);
    }

    public View getHolderView() {
        return holderView;
    }

    /**
     * The WebView, or null after {@link #destroy()}.
     */
    public WebView getSdkWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Detaches and destroys the WebView; later calls do nothing.
     */
    public void destroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            // Nulling it makes loadUrl and destroy no-ops from here on.
            webView = null;
        }
    }

    /**
     * Forwards the host's onActivityResult so a pending file choice completes.
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        chromeClient.handleOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the back-to-game control with its default label.
     */
    public void setBackGameCallback(BackGameCallback callback) {
        setBackGameCallback(callback, null);
    }

    /**
     * Shows the back-to-game control labelled text (the default label when text is null); a tap
     * calls callback.onBack(). A null callback hides the control.
     */
    public void setBackGameCallback(final BackGameCallback callback, String text) {
        if (callback == null) {
            backView.setVisibility(View.GONE);
            return;
        }
        // A null text keeps the current label: the layout's, or one set by an earlier call.
        if (text != null) {
            backView.setText(text);
        }
        // Replaces any earlier listener, so a tap calls only the latest callback.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBack();
            }
        });
        backView.setVisibility(View.VISIBLE);
    }
}
