package com.fennotix.sdk.inland.sdk.antiaddiction.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.view.common.TNViewUtils;
import com.fennotix.sdk.framework.view.dialog.BaseDialog;
import com.fennotix.sdk.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.fennotix.sdk.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.inland.api.exception.ServerResponseException;
import com.fennotix.sdk.inland.api.request.IdCardParams;
import com.fennotix.sdk.inland.api2.ApiResponse;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

/**
 * Real-name (ID-card) dialog. The player enters a name and an ID number; a successful check marks
 * the account verified, closes the dialog and reports onConfirm. The close control is shown only
 * when the dialog is closeable and reports onCancel; otherwise submitting is the only way out.
 */
public class ConfirmDialog extends BaseDialog<ConfirmDialog> {

    private EditText nameEdit;
    private EditText idEdit;
    private Button submitButton;
    private RelativeLayout closeLayout;

    private boolean closeable;
    /**
     * Null in the three-argument form, which checks the stored account and role instead.
     */
    private String uid;
    private String uname;
    private ConfirmCallback callback;

    private ConfirmDialog(Activity activity, boolean closeable, String uid, String uname,
                          ConfirmCallback callback) {
        super(activity, false);
        this.closeable = closeable;
        this.uid = uid;
        this.uname = uname;
        this.callback = callback;
    }

    /**
     * Verifies the stored account (request type "2").
     */
    public static void show(Activity activity, boolean closeable, ConfirmCallback callback) {
        show(activity, closeable, null, null, callback);
    }

    /**
     * Verifies the given account, which is not stored yet while logging in (request type "1").
     */
    public static void show(Activity activity, boolean closeable, String uid, String uname,
                            ConfirmCallback callback) {
        new ConfirmDialog(activity, closeable, uid, uname, callback)
                .showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(
                ResUtil.getLayoutID("tn_in_real_name_dialog", mContext), null);
        // Each ID must exist in tn_in_real_name_dialog, since setUiBeforeShow calls methods on
        // these views without a null check.
        nameEdit = view.findViewById(ResUtil.getID("name_et", mContext));
        idEdit = view.findViewById(ResUtil.getID("id_card_et", mContext));
        submitButton = view.findViewById(ResUtil.getID("submit_btn", mContext));
        closeLayout = view.findViewById(ResUtil.getID("close_rl", mContext));
        // Back and outside touches never close it, so each dialog ends in exactly one callback.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // The close listener is set either way, but a GONE layout takes no taps, so onCancel comes
        // only from a closeable dialog.
        closeLayout.setVisibility(closeable ? View.VISIBLE : View.GONE);

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.this.dismiss();
                // With no callback the dialog only closes and nothing is reported.
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(nameEdit.getText().toString().trim(), idEdit.getText().toString().trim());
            }
        });
    }

    private void submit(String name, String id) {
        // Both inputs arrive trimmed and are sent even when empty; the server's answer is the only
        // check.
        IdCardParams params = uid == null
                ? new IdCardParams(name, id)
                : new IdCardParams(name, id, uid, uname);
        // Disabled while the request runs, so one tap sends one check.
        submitButton.setEnabled(false);
        x.http().post(params, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                // The flag is stored before dismiss and onConfirm, so code run from onConfirm
                // already sees the account as verified.
                SdkPreferences.setRealNameVerified(true);
                ConfirmDialog.this.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The dialog stays up so the player can correct the input and submit again.
                if (ex instanceof ServerResponseException) {
                    // The server's own message is shown as given; any other failure, such as no
                    // network, gets the fixed retry tip.
                    TNViewUtils.sdkShowTips(mContext, ((ServerResponseException) ex).getServerMsg());
                } else {
                    TNViewUtils.sdkShowTips(mContext, "网络异常，请重试.");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success and error alike, so a failed check leaves the button usable
                // for another try.
                submitButton.setEnabled(true);
            }
        });
    }

    /**
     * Neither method runs when a check fails; the dialog then stays open.
     */
    public interface ConfirmCallback {
        /** 实名认证成功 */
        void onConfirm();

        /** 用户关闭，未认证 */
        void onCancel();
    }
}
