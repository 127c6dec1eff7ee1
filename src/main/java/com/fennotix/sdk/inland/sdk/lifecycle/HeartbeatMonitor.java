/*
 * Keeps a repeating heartbeat request going and turns server error replies into anti-addiction bus
 * events or dialogs. start and resume give a PollingTask a callback that sends one request. The
 * task runs it after the interval, and each request that ends in success or error calls fireTick,
 * which schedules the next one. So the gap is counted from the end of the previous request, not
 * from its start. pause saves the time left in the current interval for resume, and stop, while
 * running, discards it. The running flag turns repeated start/resume or stop/pause calls into
 * no-ops, and errorShown keeps this monitor to one dialog at a time.
 */
package com.fennotix.sdk.inland.sdk.lifecycle;

import android.app.Activity;

import com.fennotix.sdk.framework.view.common.TNViewUtils;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.inland.api2.ApiResponse;
import com.fennotix.sdk.inland.api.exception.ServerException;
import com.fennotix.sdk.inland.api.request.PollingParams;
import com.fennotix.sdk.inland.sdk.SdkPreferences;
import com.fennotix.sdk.inland.sdk.antiaddiction.dialog.AntiAddictionDialog;
import com.fennotix.sdk.inland.sdk.antiaddiction.dialog.ConfirmDialog;
import com.fennotix.sdk.inland.sdk.result.AntiAddictionEvent;

import org.json.JSONObject;

public class HeartbeatMonitor {
    /**
     * Interval in seconds, shared by every instance; PollingTask multiplies it by 1000, so 300
     * gives a 300000 ms gap. It is read at each start, resume and request, so a change affects
     * only later calls.
     */
    private static int DEFAULT_INTERVAL = 300;

    private Activity activity;
    private PollingTask poller;
    /**
     * True from start or resume until stop or pause; it is the only guard against creating a
     * second chain of polls.
     */
    private boolean running = false;
    /**
     * Set just before a dialog is shown and cleared only by the ConfirmDialog callbacks; while it
     * is true, error replies handled without anti-addiction show nothing.
     */
    private boolean errorShown = false;


    /**
     * 构造函数，初始化上下文与调度对象
     * @param owner Activity 容器
     */
    public HeartbeatMonitor(Activity owner) {
        this.activity = owner;
        this.errorShown = false;
        this.running = false;
        this.poller = new PollingTask();
    }

    /**
     * 设置监测时间间隔
     * @param interval 秒
     */
    public static void setDefaultInterval(int interval) {
        // Takes effect at the next start or resume; a task already scheduled keeps its interval.
        // Zero or below makes PollingTask.start throw.
        DEFAULT_INTERVAL = interval;
    }

    /**
     * 开始周期性心跳监测，若已运行则直接Skip
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        // createTask builds a fresh handler, runnable and tick observer with resume mode off, so
        // the first heartbeat comes one full interval after this call, not immediately.
        poller.createTask(DEFAULT_INTERVAL)
                .setCallback(new PollingTask.PollingCallback() {
                    @Override
                    public void onPoll(PollingTask task) {
                        requestHeartbeat();
                    }
                })
                .start();
    }

    /**
     * 停止轮询
     */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        // Reached only while running: after pause this method returns early, and the remainder
        // saved by pause survives for resume.
        poller.stop();
    }

    /**
     * 恢复轮询（仅当暂停后调用），避免重复启动
     */
    public void resume() {
        if (running) {
            return;
        }
        running = true;
        // createResumableTask keeps the remainder saved by pause, and start waits only that long.
        // Example: with a 300 s interval paused 120 s in, the next heartbeat comes 180 s after
        // resume.
        poller.createResumableTask(DEFAULT_INTERVAL)
                .setCallback(new PollingTask.PollingCallback() {
                    @Override
                    public void onPoll(PollingTask task) {
                        requestHeartbeat();
                    }
                })
                .start();
    }

    /**
     * 暂停轮询，可恢复
     */
    public void pause() {
        if (!running) {
            return;
        }
        running = false;
        // Saves the part of the current interval still left, then removes the pending poll.
        poller.pause();
    }

    /**
     * 向服务器发送心跳请求
     */
    private void requestHeartbeat() {
        PollingParams params = new PollingParams(DEFAULT_INTERVAL);
        x.http().post(params, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a ServerException carries a server body; it is parsed before the next poll
                // is scheduled, while other failures go straight to rescheduling.
                if (ex instanceof ServerException) {
                    handleHeartbeatResponse(((ServerException) ex).getServerData());
                    // fireTick is what schedules the next heartbeat. onCancelled does not call it,
                    // so a cancelled request schedules no further polls.
                    poller.fireTick();
                } else {
                    poller.fireTick();
                }
            }

            // Success bodies are not inspected; a successful heartbeat only schedules the next
            // one.
            public void onResponse(ApiResponse response) {
                poller.fireTick();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // nothing
            }

            @Override
            public void onFinished() {
                // nothing
            }
        });
    }

    /**
     * 处理心跳响应逻辑
     * @param data 服务器返回的原始JSON字符串
     */
    private void handleHeartbeatResponse(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            // getInt and getString throw when a key is missing, which lands in the catch: nothing
            // is posted or shown, and the caller still fires the tick.
            int code = obj.getInt("code");
            String info = obj.getString("info");
            // With anti-addiction enabled, each listed code becomes an event and no dialog is shown.
            // -113 and 1 post the same forced event. Unlisted codes show a dialog whatever the
            // setting.
            switch (code) {
                case -113:
                    if (SdkPreferences.isAntiAddictionEnabled()) {
                        Bus.getDefault().post(AntiAddictionEvent.ofForced(0, true, info));
                    } else {
                        // Returning here skips only the dialog; onError still calls fireTick
                        // afterwards, so polling goes on while a dialog is up.
                        if (errorShown) return;
                        errorShown = true;
                        TNViewUtils.sdkShowTips(activity, info);
                        ConfirmDialog.show(activity, false, new ConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm() { errorShown = false; }
                            @Override
                            public void onCancel() { errorShown = false; }
                        });
                    }
                    break;
                case -112:
                    if (SdkPreferences.isAntiAddictionEnabled()) {
                        Bus.getDefault().post(AntiAddictionEvent.ofStatus(2, info));
                    } else {
                        if (errorShown) return;
                        errorShown = true;
                        AntiAddictionDialog.showTips(activity, info);
                    }
                    break;
                case -111:
                    if (SdkPreferences.isAntiAddictionEnabled()) {
                        Bus.getDefault().post(AntiAddictionEvent.ofStatus(1, info));
                    } else {
                        if (errorShown) return;
                        errorShown = true;
                        AntiAddictionDialog.showTips(activity, info);
                    }
                    break;
                default:
                    switch (code) {
                        case 1:
                            if (SdkPreferences.isAntiAddictionEnabled()) {
                                Bus.getDefault().post(AntiAddictionEvent.ofForced(0, true, info));
                            } else {
                                if (errorShown) return;
                                errorShown = true;
                                ConfirmDialog.show(activity, false, new ConfirmDialog.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() { errorShown = false; }
                                    @Override
                                    public void onCancel() { errorShown = false; }
                                });
                            }
                            break;
                        case 2:
                            if (SdkPreferences.isAntiAddictionEnabled()) {
                                Bus.getDefault().post(AntiAddictionEvent.ofForced(0, false, info));
                            } else {
                                if (errorShown) return;
                                errorShown = true;
                                ConfirmDialog.show(activity, true, new ConfirmDialog.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() { errorShown = false; }
                                    @Override
                                    public void onCancel() { errorShown = false; }
                                });
                            }
                            break;
                        default:
                            if (errorShown) return;
                            errorShown = true;
                            AntiAddictionDialog.showTips(activity, info);
                            break;
                    }
                    break;
            }
        } catch (Exception ex) {
            // A malformed body is only logged; polling is unaffected.
            ex.printStackTrace();
        }
    }
}
