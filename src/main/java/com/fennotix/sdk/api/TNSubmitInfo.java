package com.fennotix.sdk.api;

import android.app.Activity;
import android.text.TextUtils;

import com.fennotix.sdk.framework.view.common.TNConfirmDialog;

import java.util.HashMap;

/**
 * Role data the game reports with sdkSubmitInfo. The SDK receives it as the map from toHash(),
 * keyed by the role names the region code reads (submitType, roleId, serverId, ...).
 */
public class TNSubmitInfo {

    /**
     * The values of submitType.
     */
    public static final String TYPE_CREATE = "roleCreate";
    public static final String TYPE_ENTER = "roleEnter";
    public static final String TYPE_UPGRADE = "roleUpgrade";
    public static final String TYPE_UPDATE = "roleUpdate";
    public static final String TYPE_EXIT = "roleExit";

    /**
     * Compared case-sensitively to the TYPE_* strings, so "RoleEnter" fails checkParam.
     */
    private String submitType;// 上报类型，必填，TYPE_*之一
    private String roleId;// 角色ID，必填
    private String roleName;// 角色名称
    private String roleLevel;// 角色等级
    private String serverId;// 区服ID，必填
    private String serverName;// 区服名称
    /**
     * vip, balance and the times are kept as strings, unchecked, and passed on as given.
     */
    private String vip;// VIP等级
    private String balance;// 游戏币余额
    private String partyName;// 帮派名称
    private String lastRoleName;// 改名前的角色名
    private String createTime;// 角色创建时间
    private String upTime;// 角色升级时间
    private String ext;// 透传参数

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setLastRoleName(String lastRoleName) {
        this.lastRoleName = lastRoleName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public void setExt(String ext) {
        this.ext = ext;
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
     * submitType must be one of the TYPE_* values, and role id and server id must be set.
     */
    public boolean checkParam() {
        // A null submitType fails here too, since equals on a constant with null is false.
        if (!TYPE_CREATE.equals(submitType) && !TYPE_ENTER.equals(submitType) && !TYPE_UPGRADE.equals(submitType)
                && !TYPE_UPDATE.equals(submitType) && !TYPE_EXIT.equals(submitType)) {
            return false;
        }
        // Only role id and server id are required; the other fields may stay unset.
        return !TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(serverId);
    }

    /**
     * Unset values are left out of the map.
     */
    public HashMap<String, String> toHash() {
        // A new map on each call; later setter calls do not change one already returned.
        HashMap<String, String> hash = new HashMap<>();
        put(hash, "submitType", submitType);
        put(hash, "roleId", roleId);
        put(hash, "roleName", roleName);
        put(hash, "roleLevel", roleLevel);
        put(hash, "serverId", serverId);
        put(hash, "serverName", serverName);
        put(hash, "vip", vip);
        put(hash, "balance", balance);
        put(hash, "partyName", partyName);
        put(hash, "lastRoleName", lastRoleName);
        put(hash, "createTime", createTime);
        put(hash, "upTime", upTime);
        put(hash, "ext", ext);
        return hash;
    }

    private static void put(HashMap<String, String> hash, String key, String value) {
        // Only null is skipped; an empty string still goes into the map under its key.
        if (value != null) {
            hash.put(key, value);
        }
    }
}
