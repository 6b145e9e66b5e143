package com.rennolor.httpConnect;

/**
 * Callbacks of HttpConnectionPost and HttpGetRequestService, both on the main thread.
 */
public interface HttpCallBack {

    void preExecute();

    /**
     * The response body, or null when the request failed.
     */
    void postExecute(String result);
}
