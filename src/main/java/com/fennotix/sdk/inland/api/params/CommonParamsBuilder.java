/*
 * Fills every outgoing request with a shared set of identity fields and then signs it with a
 * lowercase MD5 of a concatenated string. The constructor captures all field values once, and
 * buildParams and buildSignString both read those same fields, so the sent values and the signed
 * values always match. Subclasses override only buildSignString, or buildParams as well, to change
 * what goes into the hash.
 */
package com.fennotix.sdk.inland.api.params;

import com.fennotix.sdk.framework.common.Dev;
import com.fennotix.sdk.framework.utils.AppUtils;
import com.fennotix.sdk.framework.utils.EncryptUtils;
import com.fennotix.sdk.framework.xutils.http.RequestParams;
import com.fennotix.sdk.framework.xutils.http.annotation.HttpRequest;
import com.fennotix.sdk.framework.xutils.http.app.DefaultParamsBuilder;
import com.fennotix.sdk.inland.sdk.Constants;
import com.fennotix.sdk.inland.sdk.SdkCore;
import com.fennotix.sdk.inland.sdk.SdkPreferences;

public class CommonParamsBuilder extends DefaultParamsBuilder {

    protected String productId;
    protected String gameId;
    protected String referrer;
    protected String appVersion;
    protected String sdkVersion;
    protected String timestamp;
    protected String deviceUid;
    protected String macAddress;
    protected String phoneImei;

    /**
     * Values are read once here, so a builder reused later still sends and signs its original
     * timestamp.
     */
    public CommonParamsBuilder() {

        this.productId = SdkPreferences.getPid();
        this.gameId = SdkPreferences.getGid();
        this.referrer = SdkPreferences.getRefer();
        // getPackageName is called on the current activity's result, so this line throws if that
        // result is null.
        this.appVersion = AppUtils.getAppVersionName(SdkCore.getCurrentActivity().getPackageName());
        this.sdkVersion = Constants.SDK_VERSION;
        // Seconds, not milliseconds: for example 1700000000123 ms divided by 1000 gives
        // "1700000000".
        this.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        this.deviceUid = SdkPreferences.getDuid();
        this.macAddress = Dev.getMacAddress(SdkCore.getCurrentActivity());
        this.phoneImei = Dev.getPhoneIMEI(SdkCore.getCurrentActivity());
    }

    @Override
    public void buildParams(RequestParams p) {

        p.addParameter("pid", this.productId);
        p.addParameter("gid", this.gameId);
        p.addParameter("refer", this.referrer);
        p.addParameter("version", this.appVersion);
        p.addParameter("sdkver", this.sdkVersion);
        p.addParameter("time", this.timestamp);
        p.addParameter("duid", this.deviceUid);
        p.addParameter("mac", this.macAddress);
        p.addParameter("imei", this.phoneImei);
        // Both keys are always sent, with empty values.
        p.addParameter("idfa", "");
        p.addParameter("idfv", "");
    }

    @Override
    public void buildSign(RequestParams p, String[] signParams) {

        // The signParams argument is ignored; the hash input comes entirely from buildSignString,
        // which subclasses override.
        p.addParameter("sign", EncryptUtils.encryptMD5ToString(buildSignString(p)).toLowerCase());
    }

    /**
     * The fields are joined with no separator, so their order is part of the signature contract,
     * and a null field becomes the text "null".
     */
    protected String buildSignString(RequestParams p) {

        return this.productId + this.gameId + this.referrer + this.deviceUid + this.appVersion + this.sdkVersion + this.timestamp + SdkPreferences.getAppKey();
    }

    @Override
    public String buildUri(RequestParams params, HttpRequest httpRequest) {
        // The URL is returned exactly as the annotation gives it; parameters are added separately
        // through buildParams.
        return httpRequest.url();
    }
}
