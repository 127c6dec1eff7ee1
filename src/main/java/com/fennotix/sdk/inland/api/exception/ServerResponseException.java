/*
 * Checked exception holding the msg and data of an ApiResponse, with the same shape as
 * ServerException but a separate type, so a catch for one does not catch the other.
 */
package com.fennotix.sdk.inland.api.exception;

import com.fennotix.sdk.inland.api2.ApiResponse;

public class ServerResponseException extends Exception {

    private String serverMsg;
    private String serverData;

    /**
     * The message is the full toString of the response, while msg and data are stored as they are,
     * nulls included.
     */
    public ServerResponseException(ApiResponse apiResponse) {
        super(apiResponse.toString());
        this.serverMsg = apiResponse.msg;
        this.serverData = apiResponse.data;
    }

    /**
     * get msg, it's defined by server
     */
    public String getServerMsg() {
        return this.serverMsg;
    }

    /**
     * get data, it's defined by server.
     */
    public String getServerData() {
        return this.serverData;
    }
}
