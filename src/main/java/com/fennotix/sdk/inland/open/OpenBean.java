package com.fennotix.sdk.inland.open;

import com.fennotix.sdk.inland.sdk.config.ChannelConfig;
import com.fennotix.sdk.inland.sdk.config.SdkConfig;

/**
 * The configuration handed to a platform adapter's constructor: the channel config
 * (tiny_sdk.ini) and the platform config (tiny_platform.ini) as they were loaded.
 */
public class OpenBean {

    private ChannelConfig channelConfig;
    private SdkConfig sdkConfig;

    /**
     * Private so instances are made only through init.
     */
    private OpenBean(ChannelConfig channelConfig, SdkConfig sdkConfig) {
        this.channelConfig = channelConfig;
        this.sdkConfig = sdkConfig;
    }

    /**
     * Stores both configs as given; neither is copied or checked for null here.
     */
    public static OpenBean init(ChannelConfig channelConfig, SdkConfig sdkConfig) {
        return new OpenBean(channelConfig, sdkConfig);
    }

    /**
     * Game id, pt id, refer and orientation of this build.
     */
    public ChannelConfig getChannelConfig() {
        return channelConfig;
    }

    /**
     * The channel's own ids and keys (pAppId, pAppKey, pPayId, ...) and ext1 to ext10.
     */
    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }
}
