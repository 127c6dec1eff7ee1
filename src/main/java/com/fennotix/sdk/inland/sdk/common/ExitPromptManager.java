/*
 * Asks the server whether a maintenance notice is pending and, when one is, shows it in a notice
 * dialog over the current activity for the number of seconds the server gives. When that time
 * ends, or when there is no notice, the request fails, or the response cannot be used, the manager
 * closes the dialog and reports through DoneListener. Bus pause and resume events share the paused
 * and timeUp flags with the countdown. If the countdown ends while the activity is paused, closing
 * waits for the next resume.
 */
package com.fennotix.sdk.inland.sdk.common;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.webview.SdkWebViewHolder;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.inland.api.request.MaintainParams;
import com.fennotix.sdk.inland.api2.ApiResponse;
import com.fennotix.sdk.inland.sdk.result.ActivityPauseEvent;
import com.fennotix.sdk.inland.sdk.result.ActivityResumeEvent;
import com.fennotix.sdk.inland.sdk.result.ExitEvent;
import com.fennotix.sdk.inland.sdk.SdkCore;

import org.json.JSONObject;

public class ExitPromptManager {

    /**
     * Main-looper handler created together with the countdown; its finish work is posted here, and
     * the field is nulled once that work has run.
     */
    private Handler timeoutHandler = null;
    private NoticeDialog noticeDialog = null;
    private CountDownTimer countDownTimer = null;
    private DoneListener listener = null;
    /**
     * Set by the bus pause event and cleared by the resume event; read when the countdown finishes
     * to decide whether to close now or on resume.
     */
    private boolean paused = false;
    /**
     * Set once the countdown finishes, so a later resume knows the notice's time is over.
     */
    private boolean timeUp = false;

    /**
     * Callers keep no reference to the instance; it stays reachable through the request callback,
     * the bus registration and the timer.
     */
    public static void start(DoneListener listener){
        ExitPromptManager manager = new ExitPromptManager();
        manager.listener = listener;
        manager.requestMaintenance();
    }

    private void requestMaintenance(){
        // Registered before the request so pause and resume events reach it while the notice
        // shows; unregistered in dismissNotice, which also ends a failed request or one with no
        // notice to show.
        Bus.getDefault().register(this);
        MaintainParams params = new MaintainParams();
        // Only onSuccess and onError move the flow on; cancel and finish do nothing here.
        x.http().post(params, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse o) {
                handleResponse(o);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed request still ends the flow, so the listener receives onDone.
                dismissNotice();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Expects response.data to be JSON with enter, url and left. Any enter other than 0, left of 0
     * or less, an empty url, no current activity, or a missing key or parse exception ends with
     * dismissNotice. For example, enter=0, left=30 and a non-empty url show the notice for 30
     * seconds.
     */
    private void handleResponse(ApiResponse response){
        boolean noticeShown = false;
        try {
            JSONObject json = new JSONObject(response.data);
            int enter = json.getInt("enter");
            if(enter == 0){ //推送时间
                final String url = json.getString("url");
                long left = json.getLong("left");
                if(left > 0 && !TextUtils.isEmpty(url) && SdkCore.getCurrentActivity() != null){ //需要推送提示

                    //显示提示页面
                    showNoticeDialog(SdkCore.getCurrentActivity(), url);
                    //执行count down
                    timeoutHandler = new Handler(Looper.getMainLooper());
                    // Seconds become milliseconds: left=30 gives 30000 ms with 1000 ms ticks.
                    // Ticks are ignored; only onFinish matters.
                    countDownTimer = new CountDownTimer(left * 1000, 1000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            if(timeoutHandler != null){
                                timeoutHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        timeUp = true;
                                        // While paused the notice stays up; onActivityResume
                                        // closes it because timeUp is now set.
                                        if(!paused) {
                                            dismissNotice();
                                        }
                                        if(countDownTimer != null){
                                            countDownTimer.cancel();
                                            countDownTimer = null;
                                        }
                                        // Drops anything still queued on the handler before the
                                        // field is cleared.
                                        timeoutHandler.removeCallbacksAndMessages(null);
                                        timeoutHandler = null;
                                    }
                                });
                            }
                        }
                    };
                    countDownTimer.start();
                    // Keeps the fallback below from closing the notice that was just shown.
                    noticeShown = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!noticeShown){
            dismissNotice();
        }
    }

    /**
     * Any notice still showing is closed first, so at most one is open. The false flag makes the
     * dialog non-cancelable. The back button uses the label from the tn_in_exit_game string
     * resource and posts an ExitEvent instead of closing the dialog.
     */
    private void showNoticeDialog(Activity activity, String url){
        if(noticeDialog != null && noticeDialog.isShowing()){
            noticeDialog.dismiss();
        }
        noticeDialog = null;
        noticeDialog = new NoticeDialog(activity, url, false);
        noticeDialog.setBackCallback(new SdkWebViewHolder.BackGameCallback() {
            @Override
            public void onBack() {
                Bus.getDefault().post(ExitEvent.ofDefault());
            }
        }, SdkCore.getCurrentActivity().getString(ResUtil.getStringID("tn_in_exit_game",SdkCore.getCurrentActivity())));
        noticeDialog.show();
    }

    /**
     * Ends every path: request error, no notice, countdown end while resumed, or resume after time
     * is up. It unregisters first, so no more pause or resume events arrive, then calls onDone.
     */
    private void dismissNotice(){
        Bus.getDefault().unregister(this);
        if(noticeDialog != null && noticeDialog.isShowing()){
            noticeDialog.dismiss();
        }
        noticeDialog = null;
        if(listener != null){
            listener.onDone();
        }
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onActivityResume(ActivityResumeEvent event){
        paused = false;
        // The countdown finished while paused; the notice is closed now that the activity is back.
        if(timeUp){
            dismissNotice();
        }
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onActivityPause(ActivityPauseEvent event){
        paused = true;
    }

    public interface DoneListener{
        void onDone();
    }
}
