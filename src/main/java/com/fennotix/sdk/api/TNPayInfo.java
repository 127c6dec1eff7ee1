package com.fennotix.sdk.api;

import android.app.Activity;
import android.text.TextUtils;

import com.fennotix.sdk.framework.view.common.TNConfirmDialog;

import java.util.HashMap;

/**
 * One purchase as the game describes it for sdkPay. The SDK receives it as the map from toHash(),
 * keyed by the pay names the region code reads (payOrderId, payMoney, ...).
 */
public class TNPayInfo {

    private String payOrderId;// 游戏订单号，必填
    private String payOrderName;// 商品名称
    /**
     * Kept as a string; checkParam requires it to parse as an int.
     */
    private String payMoney;// 金额（元），必填，整数
    private String payRate;// 兑换比例
    private String payServerId;// 区服ID，必填
    private String payServerName;// 区服名称
    private String payRoleId;// 角色ID，必填
    private String payRoleName;// 角色名称
    private String payRoleLevel;// 角色等级
    private String payExt;// 透传参数
    /**
     * Always sent, as "true" or "false", since a boolean cannot be unset.
     */
    private boolean payTestEv;// 测试支付：跳过支付方式，直接测试发货

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setPayOrderName(String payOrderName) {
        this.payOrderName = payOrderName;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayRate(String payRate) {
        this.payRate = payRate;
    }

    public void setPayServerId(String payServerId) {
        this.payServerId = payServerId;
    }

    public void setPayServerName(String payServerName) {
        this.payServerName = payServerName;
    }

    public void setPayRoleId(String payRoleId) {
        this.payRoleId = payRoleId;
    }

    public void setPayRoleName(String payRoleName) {
        this.payRoleName = payRoleName;
    }

    public void setPayRoleLevel(String payRoleLevel) {
        this.payRoleLevel = payRoleLevel;
    }

    public void setPayExt(String payExt) {
        this.payExt = payExt;
    }

    /**
     * Offers the test payment (a test delivery with no pay way), for the game's test builds.
     */
    public void setPayTestEv(boolean payTestEv) {
        this.payTestEv = payTestEv;
    }

    /**
     * Last look before the values are used; this build has nothing to show, so it confirms at
     * once.
     */
    public void debugParam(Activity activity, TNConfirmDialog.ConfirmCallback callback) {
        // Confirms synchronously, on the caller's thread, before debugParam returns.
        callback.onConfirm();
    }

    /**
     * Order id, server id and role id must be set, and the money must be an integer.
     */
    public boolean checkParam() {
        // TextUtils.isEmpty treats null and "" alike, so both fail.
        if (TextUtils.isEmpty(payOrderId) || TextUtils.isEmpty(payServerId) || TextUtils.isEmpty(payRoleId)) {
            return false;
        }
        try {
            // A leading sign is accepted, so "-5" passes; null, "", "6.00" and "2147483648" (past
            // Integer.MAX_VALUE) throw and fail.
            Integer.parseInt(payMoney);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Unset values are left out of the map.
     */
    public HashMap<String, String> toHash() {
        // A new map on each call; later setter calls do not change one already returned.
        HashMap<String, String> hash = new HashMap<>();
        put(hash, "payOrderId", payOrderId);
        put(hash, "payOrderName", payOrderName);
        put(hash, "payMoney", payMoney);
        put(hash, "payRate", payRate);
        put(hash, "payServerId", payServerId);
        put(hash, "payServerName", payServerName);
        put(hash, "payRoleId", payRoleId);
        put(hash, "payRoleName", payRoleName);
        put(hash, "payRoleLevel", payRoleLevel);
        put(hash, "payExt", payExt);
        put(hash, "payTestEv", String.valueOf(payTestEv));
        return hash;
    }

    private static void put(HashMap<String, String> hash, String key, String value) {
        // Only null is skipped; an empty string still goes into the map under its key.
        if (value != null) {
            hash.put(key, value);
        }
    }
}
