/*
 * Checked exception built from an ApiResponse: the response's toString becomes the exception
 * message, and its msg and data are kept apart for callers to read through the getters.
 */
package com.fennotix.sdk.inland.api.exception;

import com.fennotix.sdk.inland.api2.ApiResponse;

public class ServerException extends Exception {

    /*服务端提供*/
    private String serverMsg;

    /*服务端提供*/
    private String serverData;

    /**
     * The super call reads the response first, so a null response throws NullPointerException
     * before any field is set.
     */
    public ServerException(ApiResponse apiResponse) {
        super(apiResponse.toString());
        this.serverMsg = apiResponse.msg;
        this.serverData = apiResponse.data;
    }

    /**
     * 得到服务端返回msg内容
     */
    public String getServerMsg() {
        return this.serverMsg;
    }

    /**
     * 得到服务端返回data内容
     */
    public String getServerData() {
        return this.serverData;
    }
}
