package com.fennotix.sdk.framework.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Parameters of one request. A subclass annotated with {@code @HttpRequest} gets its URI and common
 * parameters from the builder, and each of its public non-static non-null fields is sent as a
 * parameter (String.valueOf); otherwise the URI is the one given to the constructor.
 */
public class RequestParams {

    private String uri;
    /**
     * Insertion order is kept, so parameters go out in the order added; re-adding a name replaces
     * its value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private boolean autoResume = true;
    private String saveFilePath;
    /**
     * Null means the default pool runs the request.
     */
    private Executor executor;
    /**
     * Defaults to false, so cancel() does not close the connection at once unless this is set.
     */
    private boolean cancelFast;

    public RequestParams() {
    }

    public RequestParams(String uri) {
        this.uri = uri;
    }

    /**
     * Adds or replaces a parameter; a null value is sent as an empty one.
     */
    public void addParameter(String name, String value) {
        params.put(name, value == null ? "" : value);
    }

    public void removeParameter(String name) {
        params.remove(name);
    }

    /**
     * For a download: continue from the length of an existing file (default true).
     */
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    /**
     * Ignored: a download always keeps the given file name (callers pass false).
     */
    public void setAutoRename(boolean autoRename) {
    }

    /**
     * For a download: the target file; missing parent directories are created.
     */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /**
     * Runs the request on this executor instead of the default pool.
     */
    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    /**
     * When true, cancel() also closes the connection at once.
     */
    public void setCancelFast(boolean cancelFast) {
        this.cancelFast = cancelFast;
    }

    String getUri() {
        return uri;
    }

    /**
     * Returns the map itself, not a copy, so changes made through it reach this request.
     */
    Map<String, String> getParams() {
        return params;
    }

    boolean isAutoResume() {
        return autoResume;
    }

    String getSaveFilePath() {
        return saveFilePath;
    }

    Executor getExecutor() {
        return executor;
    }

    boolean isCancelFast() {
        return cancelFast;
    }
}
