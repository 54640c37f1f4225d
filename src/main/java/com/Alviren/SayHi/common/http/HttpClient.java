/*
 * Singleton wrapper around one OkHttpClient that builds GET, POST, PUT and multipart PUT requests
 * against a host read from a system property. Each reply is delivered to a TradeHttpCallback on
 * the main thread. Every request goes through send, which adds the stored token, may show a
 * progress dialog on the top activity, and enqueues the call. Gson parses the reply into the
 * callback's type argument. Parse failures, envelope codes other than 200 and non-2xx statuses go
 * to onError; everything else goes to onSuccess.
 */
package com.alviren.sayhi.common.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.alviren.sayhi.common.CommonAppContext;
import com.alviren.sayhi.common.utils.UserUtil;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The app's backend client. Paths are relative to the host, which the system property
 * "sayhi.api.host" sets (default https://api.app.example); the session token goes in the
 * Authorization header.
 */
public class HttpClient {

    public static final String DEFAULT_HOST = "https://api.app.example";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static HttpClient sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    /**
     * Synchronized so concurrent first calls share one instance, and with it one OkHttpClient.
     */
    public static synchronized HttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HttpClient();
        }
        return sInstance;
    }

    public static String getHost() {
        // Read on every request, so changing the property at run time redirects later calls.
        return System.getProperty("sayhi.api.host", DEFAULT_HOST);
    }

    public <T> void gets(String path, Map<String, String> params, TradeHttpCallback<T> callback) {
        HttpUrl.Builder url = HttpUrl.get(getHost() + path).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with null values are skipped rather than sent as empty parameters.
                if (e.getValue() != null) url.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        send(new Request.Builder().url(url.build()).get(), callback);
    }

    public <T> void posts(String path, JSONObject body, TradeHttpCallback<T> callback) {
        send(new Request.Builder().url(getHost() + path).post(json(body)), callback);
    }

    public <T> void put(String path, JSONObject body, TradeHttpCallback<T> callback) {
        send(new Request.Builder().url(getHost() + path).put(json(body)), callback);
    }

    public <T> void putFile(String path, File file, TradeHttpCallback<T> callback) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        send(new Request.Builder().url(getHost() + path).put(body), callback);
    }

    private static RequestBody json(JSONObject body) {
        // A null body is sent as an empty JSON object.
        return RequestBody.create(JSON, body == null ? "{}" : body.toString());
    }

    private <T> void send(Request.Builder builder, TradeHttpCallback<T> callback) {
        String token = UserUtil.getToken();
        // The token is sent as the raw header value with no scheme prefix; a null token sends no
        // header.
        if (token != null) builder.header("Authorization", token);
        ProgressDialog loading = null;
        Activity top = CommonAppContext.getInstance() == null ? null : CommonAppContext.getInstance().getTopActivity();
        // A dialog needs a live activity window. If there is no application instance, no top
        // activity or only a finishing one, the call runs without a dialog.
        if (callback.showLoadingDialog() && top != null && !top.isFinishing()) {
            loading = ProgressDialog.show(top, null, "加载中...");
        }
        final ProgressDialog dialog = loading;
        mClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(dialog, () -> callback.onError(new Response<T>(-1, e.getMessage(), null, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String text;
                try {
                    // A missing body becomes the empty string, which Gson reads as null, so
                    // onSuccess can receive null data on a 2xx reply.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A failed body read takes the same path as a network failure and is reported
                    // with code -1.
                    onFailure(call, e);
                    return;
                }
                int status = response.code();
                T data;
                try {
                    // The target type comes from the callback subclass's generic argument; without
                    // a concrete argument the reply parses as Object.
                    data = mGson.fromJson(text, callback.getType());
                } catch (RuntimeException e) {
                    deliver(dialog, () -> callback.onError(new Response<T>(status, e.getMessage(), null, e)));
                    return;
                }
                // The envelope code is checked before the HTTP status: an HTTP 200 reply carrying
                // code 500 reports 500 and the server's msg. Data that is not a JsonBean is judged
                // by the HTTP status alone.
                if (data instanceof JsonBean && ((JsonBean<?>) data).getCode() != 200) {
                    JsonBean<?> bean = (JsonBean<?>) data;
                    deliver(dialog, () -> callback.onError(new Response<T>(bean.getCode(), bean.getMsg(), data, null)));
                } else if (!response.isSuccessful()) {
                    deliver(dialog, () -> callback.onError(new Response<T>(status, response.message(), data, null)));
                } else {
                    deliver(dialog, () -> callback.onSuccess(data));
                }
            }
        });
    }

    private void deliver(ProgressDialog dialog, Runnable runnable) {
        // OkHttp calls back on its own threads; posting here puts the dialog dismissal and the
        // callback on the UI thread, dismissal first.
        mHandler.post(() -> {
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // the dialog's window is already gone with its screen
                }
            }
            runnable.run();
        });
    }
}
