package com.fennotix.sdk.inland.own.result;

/**
 * Posted when the user logs out from the web page; carries no data.
 */
public class LogoutEvent {
}
