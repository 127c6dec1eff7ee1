/*
 * Dialog that loads a URL into an SdkWebViewHolder placed under a header with a title and a close
 * button. It registers on the bus when constructed, so activity results reach the web view.
 * dismiss destroys the web view and unregisters. The page's script drives the dialog through
 * JsBridge: it can hide or show the header, set the title, close the dialog, post an exit event or
 * change cancelability. Each of these runs on the main thread. onCreateView must run before
 * setUiBeforeShow, because the web view is added to the contentLayout that onCreateView finds.
 */
package com.fennotix.sdk.inland.sdk.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;
import com.fennotix.sdk.framework.webview.SdkWebViewHolder;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.inland.sdk.Constants;
import com.fennotix.sdk.inland.sdk.result.ActivityResultEvent;
import com.fennotix.sdk.inland.sdk.result.ExitEvent;

public class NoticeDialog extends BaseDialog<NoticeDialog> {

    private Activity activity;
    private String url;
    private RelativeLayout headerLayout;
    private ImageButton backButton;
    private TextView titleView;
    private ImageButton closeButton;
    private RelativeLayout contentLayout;
    private SdkWebViewHolder webViewHolder;
    /**
     * True unless the three-argument constructor passes false; applied in setUiBeforeShow and
     * changeable later from script.
     */
    private boolean cancelable = true;
    private SdkWebViewHolder.BackGameCallback backCallback;
    private String backText = null;
    /**
     * JavaScript interface methods are called on a WebView background thread, so every bridge call
     * posts its view work here.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public NoticeDialog(Activity context, String url) {
        super(context, false);
        this.url = url;
        this.activity = context;
        // Paired with the unregister call at the end of dismiss.
        Bus.getDefault().register(this);
    }

    public NoticeDialog(Activity context, String url, boolean cancelable) {
        super(context, false);
        this.url = url;
        this.activity = context;
        this.cancelable = cancelable;
        Bus.getDefault().register(this);
    }

    /**
     * Must be called before show. initWebView reads these fields only once, when the dialog is set
     * up.
     */
    public void setBackCallback(SdkWebViewHolder.BackGameCallback callback, String text){
        backCallback = callback;
        backText = text;
    }

    @Override
    public View onCreateView() {
        // Layout and view ids are looked up by resource name through ResUtil against the activity.
        View view = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("tn_in_notice_dialog", activity), null);
        headerLayout = view.findViewById(ResUtil.getID("header_rl", activity));
        backButton = view.findViewById(ResUtil.getID("back_btn", activity));
        titleView = view.findViewById(ResUtil.getID("title_tv", activity));
        closeButton = view.findViewById(ResUtil.getID("close_btn", activity));
        contentLayout = view.findViewById(ResUtil.getID("content_rl", activity));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        initWebView();
        // Touches outside never close the dialog; the back key closes it only when cancelable.
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initWebView(){
        webViewHolder = new SdkWebViewHolder(activity, false);

        //放入我们的contentLayout中
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(webViewHolder.getHolderView(), layoutParams);
        // The page reaches JsBridge under the name held in Constants.TN_WEB_OBJ.
        webViewHolder.getSdkWebView().addJavascriptInterface(new JsBridge(), Constants.TN_WEB_OBJ);
        // With a supplied callback, the web view's back action runs it and shows backText;
        // otherwise back simply closes the dialog.
        if(backCallback != null){
            webViewHolder.setBackGameCallback(backCallback, backText);
        }else{
            webViewHolder.setBackGameCallback(new SdkWebViewHolder.BackGameCallback() {
                @Override
                public void onBack() {
                    dismiss();
                }
            });
        }
        webViewHolder.loadUrl(url);
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onActivityResult(ActivityResultEvent event){
        // Null after dismiss; results that arrive before unregistering takes effect are dropped.
        if(webViewHolder != null){
            webViewHolder.handleOnActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
        }
    }

    @Override
    public void dismiss() {
        // Steps after super.dismiss: clear queued bridge runnables so none touch the destroyed web
        // view, destroy the web view, then stop bus delivery. The null check keeps a second
        // dismiss from destroying it again.
        super.dismiss();
        if(mainHandler != null){
            mainHandler.removeCallbacksAndMessages(null);
        }
        if(webViewHolder != null){
            webViewHolder.destroy();
            webViewHolder = null;
        }
        Bus.getDefault().unregister(this);
    }

    private class JsBridge {
        @JavascriptInterface
        public void hideTitle(){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    headerLayout.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void exitGame(){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Bus.getDefault().post(ExitEvent.ofDefault());
                }
            });
        }

        @JavascriptInterface
        public void showTitle(final String title){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    headerLayout.setVisibility(View.VISIBLE);
                    // An empty or null title shows the header but keeps the previous text.
                    if(!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                }
            });
        }

        @JavascriptInterface
        public void close(){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }

        @JavascriptInterface
        public void setCancelable(final boolean value){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The qualifier is required: an unqualified call would resolve to this bridge
                    // method itself and keep posting itself forever.
                    NoticeDialog.this.setCancelable(value);
                }
            });
        }
    }
}
