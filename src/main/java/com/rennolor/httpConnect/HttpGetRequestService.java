package com.rennolor.httpConnect;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one request with the given method to the URL passed to execute, off the main thread, and
 * hands the answer to the callback on the main thread.
 */
public class HttpGetRequestService extends AsyncTask<String, Void, String> {

    private static final String TAG = HttpGetRequestService.class.getSimpleName();
    private static final int TIMEOUT = 15000;

    private final String method;
    private final HttpCallBack callBack;

    public HttpGetRequestService(String method, HttpCallBack callBack) {
        this.method = method;
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        callBack.preExecute();
    }

    @Override
    protected String doInBackground(String... urls) {
        return request(method, urls[0], null);
    }

    @Override
    protected void onPostExecute(String result) {
        callBack.postExecute(result);
    }

    /**
     * Sends the request, with the JSON body when one is given. Returns the body of a 2xx answer;
     * null for any other answer or when the server can't be reached.
     */
    static String request(String method, String url, JSONObject body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() / 100 != 2) {
                Log.w(TAG, method + " " + url + " answered " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString(StandardCharsets.UTF_8.name());
            }
        } catch (IOException e) {
            Log.w(TAG, method + " " + url + " failed: " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
