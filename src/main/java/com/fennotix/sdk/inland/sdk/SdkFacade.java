/*
 * Routes the game's calls (init, login, payment, exit, role submission and Activity lifecycle) to
 * one platform API object chosen at construction, and registers that object on the event bus.
 * Payment first merges prePay data into the order, then lets PayOrderLoader prepare the parameters
 * before the platform pays. Role submission saves the role fields, reports them and then forwards
 * them to the platform. Construction reads SdkApplication's static configuration, so
 * SdkApplication.attachBaseContext must have run first. The bus registration is removed in onStop
 * when the activity is finishing, and in onDestroy.
 */
package com.fennotix.sdk.inland.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.fennotix.sdk.framework.common.ResUtil;
import com.fennotix.sdk.framework.utils.ReflectUtils;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.inland.api.PSDKApi;
import com.fennotix.sdk.inland.open.OpenBean;
import com.fennotix.sdk.inland.open.event.OExitEv;
import com.fennotix.sdk.inland.own.OwnSdkApi;
import com.fennotix.sdk.inland.own.result.ExitEvent;
import com.fennotix.sdk.inland.sdk.loader.PayOrderLoader;
import com.fennotix.sdk.inland.sdk.report.ReportHelper;
import com.fennotix.sdk.inland.sdk.result.RoleEvent;

import java.util.HashMap;

/**
 * SDK外观模式类
 */
public class SdkFacade {

    /**
     * Platform implementation: OwnSdkApi in test mode, otherwise the class named by SdkConfig;
     * most calls here delegate to it.
     */
    private PSDKApi sdkApi;
    /**
     * Created on the first payment and reused for later ones.
     */
    private PayOrderLoader payHelper;
    /**
     * Used only to reach the session manager when a role enters the game while the user is logged
     * in.
     */
    private SdkCore owner;

    SdkFacade(SdkCore owner) {
        this.owner = owner;
        if (SdkApplication.isTestMode()) {
            sdkApi = new OwnSdkApi();
        } else {
            sdkApi = createApi();
        }
        Bus.getDefault().register(sdkApi);
    }

    /**
     * SDK初始化
     * @param context 上下文
     */
    void init(Activity context) {
        sdkApi.init(context);
    }

    /**
     * 登录
     * @param context 上下文
     */
    void login(Activity context) {
        sdkApi.login(context);
    }

    /**
     * 切换账号
     * @param context 上下文
     */
    void switchAccount(Activity context) {
        sdkApi.switchAccount(context);
    }

    /**
     * 支付前处理
     * @param context 上下文
     */
    private String prePay(Activity context) {
        return sdkApi.prePay(context);
    }

    /**
     * 支付
     *  @param context   上下文
     * @param createOrderInfo 下单信息
     */
    void pay(final Activity context, HashMap<String, String> createOrderInfo) {
        // A non-empty prePay result is added under "payMData", which changes the caller's map; an
        // empty or null result leaves the map unchanged.
        String payData = prePay(context);
        if (!TextUtils.isEmpty(payData)) {
            createOrderInfo.put("payMData", payData);
        }

        if (payHelper == null) {
            payHelper = new PayOrderLoader();
        }
        // The platform pay call happens only when the loader delivers the prepared parameters
        // through this callback, and it uses the map the loader supplies rather than
        // createOrderInfo.
        payHelper.load(context, createOrderInfo, new PayOrderLoader.PayDataCallback() {
            @Override
            public void onPayDataReady(HashMap<String, String> param) {
                sdkApi.pay(context, param);
            }
        });
    }

    /**
     * 退出游戏
     * @param context 上下文
     */
    void exit(Activity context) {
        // The facade's own confirmation dialog is shown only when showExit is not "1" and the SDK
        // is not initialised. For example, showExit "0" before init shows the dialog, while
        // showExit "1" always goes to the platform's exitGame.
        if (!(SdkApplication.getSdkConfig().getShowExit().equals("1")) && !SdkCore.isInitialized()) {
            showExitDialog(context);
        }else {
            sdkApi.exitGame(context);
        }
    }

    /**
     * 提交角色信息
     * @param context 上下文
     * @param roleInfo 角色信息
     */
    void submitRoleInfo(Activity context, HashMap<String, String> roleInfo) {
        // Keys missing from roleInfo reach these setters as null, since HashMap.get returns null
        // for them.
        SdkPreferences.setRoleId(roleInfo.get("roleId"));
        SdkPreferences.setRoleName(roleInfo.get("roleName"));
        SdkPreferences.setRoleLevel(roleInfo.get("roleLevel"));
        SdkPreferences.setServerId(roleInfo.get("serverId"));
        SdkPreferences.setServerName(roleInfo.get("serverName"));
        SdkPreferences.setBalance(roleInfo.get("balance"));
        SdkPreferences.setVip(roleInfo.get("vip"));
        SdkPreferences.setPartyName(roleInfo.get("partyName"));
        SdkPreferences.setExt(roleInfo.get("ext"));
        SdkPreferences.setCreateTime(roleInfo.get("createTime"));
        SdkPreferences.setUpTime(roleInfo.get("upTime"));
        SdkPreferences.setLastRoleName(roleInfo.get("lastRoleName"));

        // submitType must be present, because a switch on a null String throws
        // NullPointerException. An unrecognised type skips reporting and the bus event but is
        // still forwarded to submitInfo below.
        switch (roleInfo.get("submitType")) {
            case "roleCreate":
                ReportHelper.post(roleInfo, ReportHelper.KIND_ROLE_CREATE);
                Bus.getDefault().post(RoleEvent.ofDefault());
                break;

            case "roleEnter":
                ReportHelper.post(roleInfo, ReportHelper.KIND_ROLE_ENTER);
                Bus.getDefault().post(RoleEvent.ofDefault());
                ReportHelper.newBuilder().setEventId(Constants.SDKEv.ENTER_GAME).setEventMsg("role enter game.").send();

                // The session manager is notified only for a logged-in user, so entering a role
                // before login does not reach it.
                if (SdkCore.isLoggedIn()) {
                    owner.sessionManager.onRoleEnter();
                }
                break;

            case "roleUpgrade":
                ReportHelper.post(roleInfo, ReportHelper.KIND_ROLE_UPGRADE);
                Bus.getDefault().post(RoleEvent.ofDefault());
                break;

            case "roleUpdate":
                ReportHelper.post(roleInfo, ReportHelper.KIND_ROLE_UPDATE);
                Bus.getDefault().post(RoleEvent.ofDefault());
                break;
        }
        sdkApi.submitInfo(context, roleInfo);
    }

    /**
     * Each lifecycle method below passes the activity straight to the platform API, in the order
     * the host calls them.
     */
    void onCreate(Activity context) {
        sdkApi.onCreate(context);
    }

    void onStart(Activity context) {
        sdkApi.onStart(context);
    }

    void onRestart(Activity context) {
        sdkApi.onRestart(context);
    }

    void onResume(Activity context) {
        sdkApi.onResume(context);
    }

    void onPause(Activity context) {
        sdkApi.onPause(context);
    }

    void onStop(Activity context) {
        sdkApi.onStop(context);
        // Unregistering once the activity is finishing stops bus events from reaching the platform
        // object after the game screen closes.
        if (sdkApi != null && context != null && context.isFinishing()) {
            Bus.getDefault().unregister(sdkApi);
        }
    }

    void onDestroy(Activity context) {
        sdkApi.onDestroy(context);
        if (sdkApi != null) {
            Bus.getDefault().unregister(sdkApi);
        }
    }

    void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        sdkApi.onActivityResult(context, requestCode, resultCode, data);
    }

    void onNewIntent(Activity context, Intent newIntent) {
        sdkApi.onNewIntent(context, newIntent);
    }

    void onConfigurationChanged(Activity context, Configuration newConfig) {
        sdkApi.onConfigurationChanged(context, newConfig);
    }

    void onRequestPermissions(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the platform's sdk-prefixed method, with the same arguments.
        sdkApi.sdkOnRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    /**
     * Instantiates the platform class named in SdkConfig through a constructor that takes an
     * OpenBean built from both configurations.
     */
    private PSDKApi createApi() {
        return ReflectUtils.reflect(SdkApplication.getSdkConfig().getPlatformClass())
                .newInstance(OpenBean.init(SdkApplication.getAppInfo(), SdkApplication.getSdkConfig()))
                .get();
    }

    /**
     * 显示退出游戏对话框
     * @param context 上下文
     */
    private void showExitDialog(Context context) {
        // The dialog cannot be cancelled, so the user must choose a button. Each button reports
        // its result as a bus event rather than returning it; test mode uses ExitEvent and normal
        // mode uses OExitEv.
        new AlertDialog.Builder(context)
                .setMessage(ResUtil.getStringID("tn_in_confirm_exit_game", context))
                .setCancelable(false)
                .setPositiveButton(ResUtil.getStringID("tn_in_yes", context), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (SdkApplication.isTestMode()) {
                            Bus.getDefault().post(ExitEvent.create());
                        } else {
                            Bus.getDefault().post(OExitEv.getSucc());
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(ResUtil.getStringID("tn_in_cancel", context), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (SdkApplication.isTestMode()) {
                            Bus.getDefault().post(ExitEvent.create(Constants.Status.USER_CANCEL, "user cancel."));
                        } else {
                            Bus.getDefault().post(OExitEv.getFail(Constants.Status.USER_CANCEL, "user cancel."));
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
