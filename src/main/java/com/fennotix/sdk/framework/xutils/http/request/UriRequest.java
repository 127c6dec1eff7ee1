package com.fennotix.sdk.framework.xutils.http.request;

import java.net.HttpURLConnection;

/**
 * A sent request whose response status is known, as handed to ResponseParser.checkResponse.
 */
public final class UriRequest {

    private final String uri;
    /**
     * Kept so checkResponse can read the status code and headers of this response.
     */
    private final HttpURLConnection connection;

    public UriRequest(String uri, HttpURLConnection connection) {
        this.uri = uri;
        this.connection = connection;
    }

    /**
     * The URL actually requested (after the tn.api.host redirect).
     */
    public String getRequestUri() {
        return uri;
    }

    public HttpURLConnection getConnection() {
        return connection;
    }
}
