/*
 * Holds String constants used as map keys and values for role submission, payment and account
 * binding, with no behaviour of its own.
 */
package com.fennotix.sdk.inland.open;

public class OpenConstants {

    /**
     * P_TYPE is the key, and the five strings after it are the role events it can name: enter,
     * create, update, upgrade or exit.
     */
    public static final String P_TYPE = "submitType";
    public static final String P_TYPE_ENTER = "roleEnter";
    public static final String P_TYPE_CREATE = "roleCreate";
    public static final String P_TYPE_UPDATE = "roleUpdate";
    public static final String P_TYPE_UPGRADE = "roleUpgrade";
    public static final String P_TYPE_EXIT = "roleExit";

    /**
     * Server and role identity keys; their payment counterparts below repeat the same fields with
     * a pay prefix.
     */
    public static final String P_SERVER_ID = "serverId";
    public static final String P_SERVER_NAME = "serverName";
    public static final String P_ROLE_ID = "roleId";
    public static final String P_ROLE_NAME = "roleName";
    public static final String P_ROLE_LEVEL = "roleLevel";

    /**
     * Further role attributes, including guild name, balance, VIP level and creation and update
     * times, plus a free-form ext entry.
     */
    public static final String P_VIP = "vip";
    public static final String P_LAST_ROLE_NAME = "lastRoleName";
    public static final String P_BALANCE = "balance";
    public static final String P_CREATE_TIME = "createTime";
    public static final String P_UP_TIME = "upTime";
    public static final String P_PARTY_NAME = "partyName";
    public static final String P_EXT = "ext";

    /**
     * Payment keys add money, rate, order id, order name and a payment ext entry to the paying
     * role's server, id, name and level.
     */
    public static final String P_PAY_SERVER_ID = "payServerId";
    public static final String P_PAY_SERVER_NAME = "payServerName";
    public static final String P_PAY_ROLE_ID = "payRoleId";
    public static final String P_PAY_ROLE_NAME = "payRoleName";
    public static final String P_PAY_MONEY = "payMoney";
    public static final String P_PAY_RATE = "payRate";
    public static final String P_PAY_ORDER_ID = "payOrderId";
    public static final String P_PAY_ORDER_NAME = "payOrderName";
    public static final String P_PAY_EXT = "payExt";
    public static final String P_PAY_ROLE_LEVEL = "payRoleLevel";

    /**
     * These strings name account-binding choices: facebook, twitter, googlePlay and all.
     */
    public static final String P_BIND_FB = "bind_facebook";
    public static final String P_BIND_TW = "bind_twitter";
    public static final String P_BIND_GP = "bind_googlePlay";
    public static final String P_BIND_ALL = "bind_all";
}
