/*
 * Gathers fixed values used across the SDK: its version and OS values, two web page addresses, a
 * web object name, error status codes, key names for payment data and role submissions, account
 * binding keys, and ids for reported events. Everything here is a compile-time constant except
 * OS_VER, which is read from the device when the class loads. SdkCallbackRouter uses
 * SDKEv.SDK_INIT as the event id of its init-success report.
 */
package com.fennotix.sdk.inland.sdk;

import android.os.Build;

public class Constants {

    /**
     * As a compile-time constant this string is copied into each class that reads it, so those
     * classes must be rebuilt after it changes.
     */
    public static final String SDK_VERSION = "3.1.2";

    public static final String OS_NAME = "1";

    /**
     * Holds the Android release string of the running device, e.g. "11", fixed once when Constants
     * is first loaded.
     */
    public static final String OS_VER = Build.VERSION.RELEASE;

    public static final String TN_FLOAT_WINDOW_URL = "http://notice.sdkhost.example/sdkwindow/index.html";

    public static final String TN_USER_AGREEMENT = "http://notice.sdkhost.example/sdkuagree/agreement.html";

    public static final String TN_WEB_OBJ = "tiny_sdk_user_h5";

    /**
     * Status is an inner class, but its constants are read as Constants.Status.X without any
     * instance; the first six codes run from 10001 to 10006 in order.
     */
    public class Status {

        public static final int SERVER_ERR = 10001;

        public static final int HTTP_ERR = 10002;

        public static final int CHANNEL_ERR = 10003;

        public static final int PARSE_ERR = 10004;

        public static final int SDK_ERR = 10005;

        public static final int USER_CANCEL = 10006;

        public static final int ANTI_ADDICTION = 1007;


    }

    // ***********************支付易** 支付相关字段*******************************************//

    public static final String DATA_SDK_VERSION = "sdk_version";

    public static final String DATA_REFER = "sdk_refer";

    public static final String DATA_PT_ID = "sdk_pt_id";

    public static final String DATA_GAME_ID = "sdk_game_id";

    public static final String DATA_CHANNEL_ID = "sdk_channel_id";

    public static final String DATA_CHANNEL_NUM = "sdk_channel_num";

    /**
     * The values in this group and the next are key strings, so changing one changes the key that
     * every reader and writer of that data must match.
     */
    public static final String PAY_M_DATA = "payMData";

    public static final String PAY_EXT = "payExt";

    public static final String PAY_RATE = "payRate";

    public static final String PAY_M_RATE = "payMRate";

    public static final String PAY_MONEY = "payMoney";

    public static final String PAY_ORDER_ID = "payOrderId";

    public static final String PAY_ORDER_NAME = "payOrderName";

    public static final String PAY_SERVER_NAME = "payServerName";

    public static final String PAY_SERVER_ID = "payServerId";

    public static final String PAY_ROLE_ID = "payRoleId";

    public static final String PAY_ROLE_NAME = "payRoleName";

    public static final String PAY_TEST_EV = "payTestEv";

    public static final String PAY_M_GAME_NAME = "payGameName";

    public static final String PAY_M_URL = "payMUrl";

    public static final String PAY_M_ORDER_ID = "payMOrderId";

    public static final String PAY_M_GOODS_NAME = "payGoodsName";

    public static final String PAY_ROLE_LEVEL = "payRoleLevel";

    public static final String PAY_ROLE_VIP = "payRoleVip";

    public static final String PAY_ROLE_BALANCE = "payRoleBalance";

    // **************************** 用户信息提交字段 ******************************//
    public static final String BIND_GP = "bind_googlePlay";

    public static final String BIND_TW = "bind_twitter";

    public static final String BIND_FB = "bind_facebook";

    public static final String BIND_ALL = "bind_all";

    public static final String SUBMIT_TYPE = "submitType";

    public static final String SUBMIT_TYPE_CREATE = "roleCreate";

    public static final String SUBMIT_TYPE_UPGRADE = "roleUpgrade";

    public static final String SUBMIT_TYPE_ENTER = "roleEnter";

    public static final String SUBMIT_TYPE_UPDATE = "roleUpdate";

    public static final String SUBMIT_ROLE_NAME = "roleName";

    public static final String SUBMIT_ROLE_ID = "roleId";

    public static final String SUBMIT_LAST_ROLE_NAME = "lastRoleName";

    public static final String SUBMIT_ROLE_LEVEL = "roleLevel";

    public static final String SUBMIT_VIP = "vip";

    public static final String SUBMIT_BALANCE = "balance";

    public static final String SUBMIT_PARTY_NAME = "partyName";

    public static final String SUBMIT_SERVER_NAME = "serverName";

    public static final String SUBMIT_SERVER_ID = "serverId";

    public static final String SUBMIT_CREATE_TIME = "createTime";

    public static final String SUBMIT_UP_TIME = "upTime";

    public static final String SUBMIT_EXT = "ext";


    /**
     * Event ids are strings; the three login-method ids extend SDK_LOGIN's "103" with a two-digit
     * suffix, e.g. "10301".
     */
    public static final class SDKEv {

        /**
         * SdkCallbackRouter.onInitEvent passes this as the event id when init succeeds.
         */
        public static final String SDK_INIT = "101";

        public static final String SDK_UPDATE = "102";

        public static final String SDK_LOGIN = "103";

        public static final String ENTER_GAME = "104";

        public static final String LOGIN_PHONE = "10301";

        public static final String LOGIN_ACCOUNT = "10302";

        public static final String LOGIN_AUTO = "10303";
    }
}
