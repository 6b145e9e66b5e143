package com.rennolor.httpConnect;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * POSTs a JSON body to a URL off the main thread and hands the answer to the callback on the
 * main thread.
 */
public class HttpConnectionPost extends AsyncTask<Void, Void, String> {

    private final JSONObject body;
    private final HttpCallBack callBack;
    private final String url;

    public HttpConnectionPost(JSONObject body, HttpCallBack callBack, String url) {
        this.body = body;
        this.callBack = callBack;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        callBack.preExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        return HttpGetRequestService.request("POST", url, body);
    }

    @Override
    protected void onPostExecute(String result) {
        callBack.postExecute(result);
    }
}
