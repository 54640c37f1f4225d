/*
 * Wraps one OkHttpClient with connect, read and write timeouts given in seconds, and runs requests
 * on it synchronously. postRequest sends the data as an application/json body, or builds a request
 * with no body when the data is empty.
 */
package com.welrarex.netbar.access.client;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpConnect {
    private OkHttpClient client;

    public HttpConnect(Integer connTimeout, Integer readTimeout, Integer writeTimeout) {
        this.client = new OkHttpClient();
        // newBuilder copies the default client's settings, and only the three timeouts are
        // changed.
        client = client.newBuilder()
                .connectTimeout(connTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .build();
    }

    public Response doRequest(Request request) throws IOException {
        // execute blocks the calling thread until the response arrives, and the caller owns the
        // returned response.
        return client.newCall(request).execute();
    }

    public Response postRequest(String url, Headers headers, String data) throws IOException {
        MediaType mediaType = MediaType.parse("application/json");
        // With no body set, the request keeps OkHttp's default GET method, not POST.
        Request request = TextUtils.isEmpty(data) ? new Request.Builder()
                .headers(headers)
                .url(url)
                .build() : new Request.Builder()
                .headers(headers)
                .url(url)
                .post(RequestBody.create(mediaType, data))
                .build();
        return this.doRequest(request);
    }
}
