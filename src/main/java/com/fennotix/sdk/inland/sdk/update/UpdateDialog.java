/*
 * Shows an update prompt that, once confirmed, downloads an APK with the xutils HTTP client and
 * then offers to install it. The dialog switches between a message panel and a progress panel, and
 * DownloadCallback drives that switch and the progress display as the download reports events.
 * checkNetwork sits between the confirm button and download() and asks the user first when the
 * network type name is not "WIFI"; error retries pass through it again. forceUpdate decides
 * whether the dialog can be cancelled, whether the cancel button shows, and whether each follow-up
 * tip offers a cancel choice that dismisses the dialog.
 */
package com.fennotix.sdk.inland.sdk.update;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.common.TUtils;
import com.fennotix.sdk.framework.utils.AppUtils;
import com.fennotix.sdk.framework.view.common.TNTipsDialog;
import com.fennotix.sdk.framework.view.common.TNViewUtils;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.common.task.PriorityExecutor;
import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.inland.sdk.SdkCore;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

public class UpdateDialog extends BaseDialog<UpdateDialog> {

    /**
     * Thread count for the download executor below.
     */
    private static final int threadCount = 2;
    private RelativeLayout normalLayout;
    private RelativeLayout loadingLayout;
    private LinearLayout contentLayout;
    private TextView contentText;
    private Button confirmButton;
    private Button cancelButton;
    private ProgressBar progressBar;
    private TextView speedText;
    private TextView processText;
    /**
     * Starts true so the first download may resume a partial file; an error retry sets it false,
     * and the next request is then built without resume.
     */
    private boolean autoResume = true;
    /**
     * Rebuilt on each download() call from the cache directory and the name derived from url.
     */
    private String savePath = null;
    /**
     * One executor per dialog, shared by the first download and any retries.
     */
    private final Executor executor = new PriorityExecutor(threadCount, true);
    private boolean forceUpdate = true;
    private DismissCallback dismissCallback;
    private String message;
    private String url;
    /**
     * Handle for the running request, replaced on each download() call, so that dismissing the
     * dialog can cancel it.
     */
    private Callback.Cancelable downloadTask;

    public interface DismissCallback {
        void onDismissed();
    }

    /**
     * Only stores the arguments; the views are found later in onCreateView, and setUiBeforeShow
     * fills them in.
     */
    public UpdateDialog(Context context, boolean forceUpdate, @NonNull String apkUrl, @NonNull String msg, @NonNull DismissCallback dismissCallback) {
        super(context, false);
        this.dismissCallback = dismissCallback;
        this.forceUpdate = forceUpdate;
        message = msg;
        url = apkUrl;
    }

    @Override
    public View onCreateView() {
        // Layout and view ids are looked up by resource name through ResUtil, so these strings
        // must match the names in the layout resource.
        View view = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("tn_in_update_dialog", mContext), null);
        contentLayout = view.findViewById(ResUtil.getID("content_rl", mContext));
        contentText = view.findViewById(ResUtil.getID("content_tv", mContext));
        normalLayout = view.findViewById(ResUtil.getID("normal_rl", mContext));

        loadingLayout = view.findViewById(ResUtil.getID("loading_rl", mContext));
        confirmButton = view.findViewById(ResUtil.getID("confirm_btn", mContext));
        cancelButton = view.findViewById(ResUtil.getID("cancel_btn", mContext));
        progressBar = view.findViewById(ResUtil.getID("loading_pb", mContext));
        speedText = view.findViewById(ResUtil.getID("speed_tv", mContext));
        processText = view.findViewById(ResUtil.getID("process_tv", mContext));
        // A touch outside never closes the dialog; the back key closes it only when the update is
        // optional.
        setCanceledOnTouchOutside(false);
        if (forceUpdate) {
            setCancelable(false);
        } else {
            setCancelable(true);
        }
        // Every way of closing the dialog, including the cancel button and the cancel choice in
        // the tips, ends here. The caller is told first, and then any download still running is
        // cancelled; that cancel happens only when a callback was set.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                    if (downloadTask != null) {
                        downloadTask.cancel();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void setUiBeforeShow() {
        normalLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (forceUpdate) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(message)) {
            contentText.setText(message);
        }

        // Confirm goes through the network check rather than starting the download directly.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetwork();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialog.this.dismiss();
            }
        });

    }

    /**
     * Puts the message panel back, then compares the network type name with "WIFI" using an exact,
     * case-sensitive match. On any other network, a forced update shows a confirm-only tip, while
     * an optional update shows a tip whose cancel choice closes the whole update dialog. On WIFI
     * the download starts at once, reading autoResume at the moment it is called.
     */
    private void checkNetwork(){
        normalLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        if (!TUtils.getNetWorkTypeName().equals("WIFI")) {
            if (forceUpdate) {
                TNViewUtils.showTipsConfirm(mContext, mContext.getString(ResUtil.getStringID("tn_in_not_wifi_type_download_tips", mContext)), new TNTipsDialog.TipsConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        download(autoResume);
                    }
                });
            } else {
                TNViewUtils.showTipsDialog(mContext, true, mContext.getString(ResUtil.getStringID("tn_in_not_wifi_type_download_tips", mContext)),
                        new TNTipsDialog.TipsCallback() {
                            @Override
                            public void onCancel() {
                                dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                download(autoResume);
                            }
                        });
            }
        } else {
            download(autoResume);
        }
    }

    /**
     * Saves under cache/tn_update_files/<name>, using the internal cache directory from API 24 (N)
     * and the external cache directory below it. For example, a url ending in "/game.apk" saves to
     * .../tn_update_files/game.apk.
     */
    private void download(boolean autoRes){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            savePath = mContext.getCacheDir() + File.separator + "tn_update_files" + File.separator + UpdateHelper.getFileName(url);
        } else {
            savePath = mContext.getExternalCacheDir() + File.separator + "tn_update_files" + File.separator + UpdateHelper.getFileName(url);
        }

        RequestParams params = new RequestParams(url);
        params.setAutoResume(autoRes);// 断点续传
        // Auto-rename is turned off so that the file is written at savePath, the path the success
        // callback later stores.
        params.setAutoRename(false);
        params.setSaveFilePath(savePath);
        params.setExecutor(executor);
        params.setCancelFast(true);
        // The returned handle is kept so that the dismiss listener can stop this request.
        downloadTask = x.http().get(params, new DownloadCallback());
    }

    /**
     * Implements both callback interfaces so that the client delivers progress events as well as
     * the result.
     */
    private class DownloadCallback implements Callback.CommonCallback<File>,Callback.ProgressCallback<File> {

        @Override
        public void onStarted() {
            normalLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // The progress is the downloaded fraction scaled to a whole number. For example,
            // current 2,500,000 of total 10,000,000 gives 0.25, so the bar is set to 25. The label
            // shows the formatted current size and total size, separated by a slash.
            double rate =  ((double) current) * 1.0 / ((double) total);
            progressBar.setProgress((int) (rate * 100));
            String sizeText = Formatter.formatFileSize(mContext, current) + "/" + Formatter.formatFileSize(mContext, total);
            processText.setText(sizeText);
        }

        @Override
        public void onSuccess(File result) {
            onDownloaded(result);
        }

        /**
         * Both kinds of update offer a retry, which turns off resume and runs the network check
         * again. The network prompt can therefore appear again before the new download starts.
         * Only an optional update also offers a cancel choice that closes the dialog.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (forceUpdate) {
                TNViewUtils.showTipsConfirm(mContext, mContext.getString(ResUtil.getStringID("tn_in_update_to_retry", mContext)), new TNTipsDialog.TipsConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        autoResume = false;
                        checkNetwork();
                    }
                });
            } else {
                TNViewUtils.showTipsDialog(mContext, true, mContext.getString(ResUtil.getStringID("tn_in_update_to_retry", mContext)),
                        new TNTipsDialog.TipsCallback() {
                    @Override
                    public void onCancel() {
                        UpdateDialog.this.dismiss();

                    }

                    @Override
                    public void onConfirm() {
                        autoResume = false;
                        checkNetwork();
                    }
                });
            }
        }

        /**
         * A cancellation caused by dismissing the dialog makes no change to the interface.
         */
        @Override
        public void onCancelled(CancelledException cex) {

        }

        public void onFinished() {

        }

        @Override
        public void onWaiting() {

        }

        /**
         * Returns to the message panel and stores the APK's absolute path in SdkPreferences,
         * together with the version name that AppUtils reports for the current activity's package.
         * It then asks the user to install. An IOException from the installer is only printed, and
         * the dialog stays open.
         */
        public void onDownloaded(final File file) {
            normalLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            SdkPreferences.setUpdateApkPath(file.getAbsolutePath());
            SdkPreferences.setUpdateApkVersion(AppUtils.getAppVersionName(SdkCore.getCurrentActivity().getPackageName()));
            if (forceUpdate) {
                TNViewUtils.showTipsConfirm(mContext, mContext.getString(ResUtil.getStringID("tn_in_update_to_install", mContext)), new TNTipsDialog.TipsConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        try {
                            ApkInstaller.install(mContext, file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                TNViewUtils.showTipsDialog(mContext, true, mContext.getString(ResUtil.getStringID("tn_in_update_to_install", mContext)),
                        new TNTipsDialog.TipsCallback() {
                            @Override
                            public void onCancel() {
                                UpdateDialog.this.dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                try {
                                    ApkInstaller.install(mContext, file);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
    }

}
