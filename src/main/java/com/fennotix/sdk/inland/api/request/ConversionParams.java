/*
 * Fills a conversion report from a ReportEvent, the current device and the role and server saved
 * in SdkPreferences. Event id and result code are always turned into strings, and the device
 * fields are read on each construction. The message and the role and server fields are taken only
 * when non-empty and otherwise keep their empty-string default, so those guarded fields never
 * become null.
 */
package com.fennotix.sdk.inland.api.request;

import android.text.TextUtils;

import com.fennotix.sdk.framework.common.TUtils;
import com.fennotix.sdk.framework.utils.DeviceUtils;
import com.fennotix.sdk.framework.utils.NetworkUtils;
import com.fennotix.sdk.framework.utils.ScreenUtils;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.ConversionParamsBuilder;
import com.fennotix.sdk.inland.sdk.Constants;
import com.fennotix.sdk.inland.sdk.SdkCore;
import com.fennotix.sdk.inland.sdk.SdkPreferences;
import com.fennotix.sdk.inland.sdk.report.ReportEvent;

/**
 * Conversion event report; each public field becomes a request parameter for the server, with
 * the sign made by ConversionParamsBuilder.
 */
@HttpRequest(
        builder = ConversionParamsBuilder.class,
        url = "https://mapi.sdkplatform.example/report/conversion"
)
public class ConversionParams extends com.fennotix.sdk.framework.xutils.http.RequestParams {

    public String rid = "";// 统计事件 id
    public String ret = "";// 事件状态码
    public String msg = "";// 信息描述


    public String resolution = "";// 屏幕分辨率
    public String model = "";// 手机型号
    public String os = "";// 1 为安卓
    public String sysver = "";// 系统版本
    public String brand = "";// 品牌
    public String pkgid = ""; // 游戏包名
    public String ntype = ""; // 设备的网络模式（移动网络类型，wifi 等）
    public String nname = ""; // 网络名称（联通、电信等）
    public String drid = ""; // 角色 ID
    public String drname = ""; // 角色名称
    public String drlevel = ""; // 角色等级
    public String dsid = ""; // 区服 id
    public String dsname = ""; // 区服名称

    public ConversionParams(ReportEvent event) {
        // String.valueOf gives the string form of whatever type the event getters return.
        rid = String.valueOf(event.getEventId());
        ret = String.valueOf(event.getResultCode());
        if (!TextUtils.isEmpty(event.getMessage())){
            msg = event.getMessage();
        }

        // Width and height are joined with an x, e.g. 1080 and 2340 give "1080x2340".
        resolution = ScreenUtils.getScreenWidth() + "x" + ScreenUtils.getScreenHeight();
        model = DeviceUtils.getModel();
        os = Constants.OS_NAME;
        sysver = Constants.OS_VER;
        brand = DeviceUtils.getManufacturer();
        // Calls getPackageName on whatever getCurrentActivity returns, so a null current activity
        // throws NullPointerException here.
        pkgid = SdkCore.getCurrentActivity().getPackageName();
        ntype = TUtils.getNetWorkTypeName();
        nname = NetworkUtils.getNetworkOperatorName();
        // Each stored value is read twice, once for the emptiness test and once for the value;
        // TextUtils.isEmpty treats null as empty, so an unset value leaves the field as the empty
        // string.
        if (!TextUtils.isEmpty(SdkPreferences.getRoleId())){
            drid = SdkPreferences.getRoleId();
        }
        if (!TextUtils.isEmpty(SdkPreferences.getRoleName())){
            drname = SdkPreferences.getRoleName();
        }
        if (!TextUtils.isEmpty(SdkPreferences.getRoleLevel())){
            drlevel = SdkPreferences.getRoleLevel();
        }
        if (!TextUtils.isEmpty(SdkPreferences.getServerId())){
            dsid = SdkPreferences.getServerId();
        }
        if (!TextUtils.isEmpty(SdkPreferences.getServerName())){
            dsname = SdkPreferences.getServerName();
        }
    }
}
