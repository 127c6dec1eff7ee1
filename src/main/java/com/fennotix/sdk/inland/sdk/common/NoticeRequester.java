/*
 * Sends notice requests that differ only in their type value. requestNotice shows the returned URL
 * in a NoticeDialog and posts a NoticeStatusEvent. requestUrl only posts a GetNoticeEvent carrying
 * the URL. Both map a ServerResponseException to SERVER_ERR with the server's message, any other
 * error to HTTP_ERR with the throwable's message, and an empty url or bad body to SERVER_ERR with
 * a fixed message. At most one dialog is held; each successful requestNotice replaces it, and
 * dismissDialog closes it.
 */
package com.fennotix.sdk.inland.sdk.common;

import android.app.Activity;
import android.text.TextUtils;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xutils.common.Callback;
import com.fennotix.sdk.framework.xutils.x;
import com.fennotix.sdk.inland.api.exception.ServerResponseException;
import com.fennotix.sdk.inland.api.request.NoticeParams;
import com.fennotix.sdk.inland.api2.ApiResponse;
import com.fennotix.sdk.inland.sdk.Constants;
import com.fennotix.sdk.inland.sdk.result.GetNoticeEvent;
import com.fennotix.sdk.inland.sdk.result.NoticeStatusEvent;

import org.json.JSONObject;

public class NoticeRequester {

    /**
     * Sent as the third NoticeParams argument: requestUrl uses TYPE_URL, requestNotice
     * TYPE_NOTICE.
     */
    private static final String TYPE_URL = "1";
    private static final String TYPE_NOTICE = "2";

    private NoticeDialog noticeDialog;

    public void requestNotice(final Activity activity, String noticeType, String serverId, String extend){
        NoticeParams params;
        // A null extend sends the request without the extend field.
        if(extend == null){
            params = new NoticeParams(noticeType, serverId, TYPE_NOTICE);
        }else{
            params = new NoticeParams(noticeType, serverId, TYPE_NOTICE, extend);
        }
        x.http().post(params, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse o) {
                handleResponse(o);
            }

            private void handleResponse(ApiResponse response){
                String url = "";
                try {
                    // getString throws when the key is missing; the catch then falls through to
                    // the error event below.
                    url = new JSONObject(response.data).getString("url");
                    if(!TextUtils.isEmpty(url)){
                        // The dialog is shown before the status event is posted, and return skips
                        // the error event.
                        showDialog(activity,url);
                        Bus.getDefault().post(NoticeStatusEvent.ofInfo(url));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached for an empty url or any exception while parsing.
                Bus.getDefault().post(NoticeStatusEvent.ofCode(Constants.Status.SERVER_ERR,"显示异常！"));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if(throwable instanceof ServerResponseException){
                    Bus.getDefault().post(NoticeStatusEvent.ofCode(Constants.Status.SERVER_ERR,((ServerResponseException) throwable).getServerMsg()));
                }else{
                    // getMessage may be null, so the event can carry a null message.
                    Bus.getDefault().post(NoticeStatusEvent.ofCode(Constants.Status.HTTP_ERR,throwable.getMessage()));
                }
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
     * Same request flow as requestNotice, with TYPE_URL; the URL is handed back in an event and no
     * dialog is shown.
     */
    public void requestUrl(final Activity activity, String noticeType, String serverId, String extend){
        NoticeParams params;
        if(extend == null){
            params = new NoticeParams(noticeType, serverId, TYPE_URL);
        }else{
            params = new NoticeParams(noticeType, serverId, TYPE_URL, extend);
        }
        x.http().post(params, new Callback.CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse o) {
                handleResponse(o);
            }

            private void handleResponse(ApiResponse response){
                String url = "";
                try {
                    url = new JSONObject(response.data).getString("url");
                    if(!TextUtils.isEmpty(url)){
                        Bus.getDefault().post(GetNoticeEvent.ofInfo(url));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bus.getDefault().post(GetNoticeEvent.ofCode(Constants.Status.SERVER_ERR,"获取异常！"));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if(throwable instanceof ServerResponseException){
                    Bus.getDefault().post(GetNoticeEvent.ofCode(Constants.Status.SERVER_ERR,((ServerResponseException) throwable).getServerMsg()));
                }else{
                    Bus.getDefault().post(GetNoticeEvent.ofCode(Constants.Status.HTTP_ERR,throwable.getMessage()));
                }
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
     * Dismissing the old dialog also destroys its web view and unregisters it. The new dialog uses
     * the two-argument constructor, so it stays cancelable.
     */
    private void showDialog(final Activity activity, String url){
        if(noticeDialog != null && noticeDialog.isShowing()){
            noticeDialog.dismiss();
        }
        noticeDialog = null;
        noticeDialog = new NoticeDialog(activity, url);
        noticeDialog.show();
    }

    public void dismissDialog(){
        if(noticeDialog != null && noticeDialog.isShowing()){
            noticeDialog.dismiss();
        }
        // With no dialog open this only resets the field.
        noticeDialog = null;
    }

}
