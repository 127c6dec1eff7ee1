package com.fennotix.sdk.inland.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Listeners and beans are typed as Object, so callers and implementations must agree on the
 * concrete types; a wrong type only fails at run time.
 */
public interface TNSDKApi {

    /**
     * 获取配置信息
     *
     * @param context
     * @return
     */
    public String sdkGetConfig(Activity context);

    /**
     * 初始化
     *
     * @param context
     * @param initListener
     */
    public void sdkInit(Activity context, Object initListener);

    /**
     * 登录
     *
     * @param context
     * @param loginListener
     */
    public void sdkLogin(Activity context, Object loginListener);

    /**
     * 支付
     *
     * @param context
     * @param payBean
     * @param payListener
     */
    public void sdkPay(Activity context, Object payBean, Object payListener);

    /**
     * 帐号切换
     *
     * @param context
     * @param switchListener
     */
    public void sdkSwitchAccount(Activity context, Object switchListener);

    /**
     * 游戏退出
     *
     * @param context
     * @param gameExitListener
     */
    public void sdkGameExit(Activity context, Object gameExitListener);

    /**
     * 打开用户中心
     *
     * @param context
     */
    public void sdkToUserCenter(Activity context);

    /**
     * 显示浮标
     *
     * @param context
     */
    public void sdkShowBallView(Activity context);

    /**
     * 隐藏浮标
     *
     * @param context
     */
    public void sdkHideBallView(Activity context);

    /**
     * 获取用户实名状态
     *
     * @return
     */
    public boolean sdkGetRealNameStatus();

    /**
     * 提交游戏角色信息
     *
     * @param context
     * @param submitInfo
     * @param submitListener
     */
    public void sdkSubmitInfo(Activity context, Object submitInfo, Object submitListener);

    /**
     * 验证身份证号
     *
     * @param name
     * @param idCard
     */
    public void sdkVerifyIdCard(String name, String idCard, final Object callback);

    /**
     * 获取公告
     *
     * @param context
     * @param noticeType
     * @param serverId
     */
    public void sdkGetNotice(Activity context, String noticeType, String serverId, Object callback);

    /**
     * Same as the shorter overload with an extra extend value passed through.
     */
    public void sdkGetNotice(Activity context, String noticeType, String serverId, String extend, Object callback);

    /**
     * 弹出公告对话框
     *
     * @param context
     * @param noticeType
     * @param serverId
     */
    public void sdkShowNotice(Activity context, String noticeType, String serverId);

    /**
     * Overloads add an extend value and/or a callback; the shortest form sets neither.
     */
    public void sdkShowNotice(Activity context, String noticeType, String serverId, String extend);

    public void sdkShowNotice(Activity context, String noticeType, String serverId, Object callback);

    public void sdkShowNotice(Activity context, String noticeType, String serverId, String extend, Object callback);

    /**
     * 设置帐号注销回调
     *
     * @param callback
     */
    public void setLogoutCallback(Object callback);

    /**
     * 设置防沉沦回调
     *
     * @param callback
     */
    public void sdkSetAntiAdditionCallback(Object callback);

    /**
     * Activity 生命周期方法
     *
     * @param activity
     */
    public void sdkOnCreate(Activity activity);

    public void sdkOnStart(Activity activity);

    public void sdkOnPause(Activity activity);

    public void sdkOnResume(Activity activity);

    public void sdkOnRestart(Activity activity);

    public void sdkOnStop(Activity activity);

    public void sdkOnNewIntent(Activity activity, Intent newIntent);

    public void sdkOnDestroy(Activity activity);

    public void sdkOnConfigurationChanged(Activity activity, Configuration newConfig);

    public void sdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Named with the sdk prefix like the other lifecycle hooks; Activity results and permission
     * results have to be forwarded here.
     */
    public void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * 绑定用户
     *
     * @param bindType
     * @param bindListener
     */
    public void sdkBindAccount(Activity activity, String bindType, Object bindListener);
}
