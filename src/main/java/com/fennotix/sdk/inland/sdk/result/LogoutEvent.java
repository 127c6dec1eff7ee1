package com.fennotix.sdk.inland.sdk.result;

/**
 * <h3>功能描述</h3>
 * <p>注销事件</p>
 */
public class LogoutEvent {
}
