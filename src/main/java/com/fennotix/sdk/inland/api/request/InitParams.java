/*
 * Describes the device for the init call: the constructor runs buildParams, which reads screen
 * size, model, OS constants, manufacturer, package name, network type and operator at that moment.
 * Fields are set only there, so a changed network needs a new instance.
 */
package com.fennotix.sdk.inland.api.request;

import com.fennotix.sdk.framework.common.TUtils;
import com.fennotix.sdk.framework.utils.DeviceUtils;
import com.fennotix.sdk.framework.utils.NetworkUtils;
import com.fennotix.sdk.framework.utils.ScreenUtils;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.inland.api.params.InitParamsBuilder;
import com.fennotix.sdk.inland.sdk.Constants;
import com.fennotix.sdk.inland.sdk.SdkCore;

@HttpRequest(
        builder = InitParamsBuilder.class,
        url = "https://mapi.sdkplatform.example/active/init"
)
public class InitParams extends com.fennotix.sdk.framework.xutils.http.RequestParams {

    public String resolution; // 分辨率
    public String model; // 设备型号，比如 easy7000
    public String os; // 系统，1 为 安卓
    public String sysver; // 系统版本
    public String brand; // 设备制造商，比如 sony
    public String pkgid; // 包名
    public String ntype; // 设备的网络模式（移动网络类型，wifi 等）
    public String nname; //网络名称（联通、电信等）

    public InitParams() {
        buildParams();
    }

    private void buildParams() {
        // E.g. a 720 by 1280 screen gives "720x1280".
        resolution = ScreenUtils.getScreenWidth() + "x" +
                ScreenUtils.getScreenHeight();
        model = DeviceUtils.getModel();
        os = Constants.OS_NAME;
        sysver = Constants.OS_VER;
        brand = DeviceUtils.getManufacturer();
        // Dereferences the current activity, so a null one throws NullPointerException during
        // construction.
        pkgid = SdkCore.getCurrentActivity().getPackageName();
        ntype = TUtils.getNetWorkTypeName();
        nname = NetworkUtils.getNetworkOperatorName();
    }
}
