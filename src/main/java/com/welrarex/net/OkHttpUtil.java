/*
 * Wraps one shared OkHttp client to send GET, JSON POST and form POST requests, and reports each
 * outcome to an IResponse callback. Every public request method ends up in send, which builds the
 * Request, adds headers and enqueues it. setResult then turns the asynchronous response into a
 * String, the raw Response or a fastjson-parsed bean, depending on the cls argument. The
 * isCallMainThread flag decides where callbacks run: when true they are posted to the main looper
 * through mHandler, and when false they run directly on the OkHttp callback thread. The timeout
 * and retry setters change only the shared builder, so they take effect after the next resetClient
 * call.
 */
package com.welrarex.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.welrarex.core.log.L;
import com.welrarex.core.util.ThreadPoolUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 网络请求工具类
 */
public class OkHttpUtil {

    /**
     * Prefix passed to L.i for every log line written by this class.
     */
    private final String TAG = "[网络请求 http] --> ";

    /**
     * Value in seconds that the constructor applies to the builder for the connect, read and write
     * timeouts.
     */
    private int TIMEOUT = 15;

    /**
     * Created lazily by getInstance and returned by every setter, so settings can be chained.
     */
    private static OkHttpUtil instance;
    /**
     * Every Call is created from this client, and only resetClient replaces it.
     */
    private OkHttpClient okHttpClient;

    /**
     * Derived from the initial client, this builder collects the timeout and retry settings;
     * nothing reads it until resetClient builds a new client from it.
     */
    private OkHttpClient.Builder builder;
    /**
     * Bound to the main looper; it delivers callbacks on the UI thread when isCallMainThread is
     * true, and it also backs post(Runnable).
     */
    private Handler mHandler;

    private OkHttpUtil() {
        // This client keeps OkHttp's defaults; the 15-second timeouts and the disabled retry set
        // below exist only in builder, so requests see them only after resetClient has been
        // called.
        this.okHttpClient = new OkHttpClient();
        builder = okHttpClient.newBuilder();
        mHandler = new Handler(Looper.getMainLooper());

        builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(false);
    }

    /**
     * The first call creates the object and later calls return the same one, so settings held in
     * builder persist across all callers.
     */
    public static OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    /**
     * 设置连接超时
     */
    public OkHttpUtil setConnectTimeout(int timeout) {
        // Returns the singleton so calls can be chained, e.g.
        // getInstance().setConnectTimeout(30).setReadTimeout(30).resetClient(); the value is in
        // seconds.
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        return instance;
    }

    /**
     * 设置读取超时
     */
    public OkHttpUtil setReadTimeout(int timeout) {
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        return instance;
    }

    /**
     * 设置写超时
     */
    public OkHttpUtil setWriteTimeout(int timeout) {
        builder.writeTimeout(timeout, TimeUnit.SECONDS);
        return instance;
    }

    /**
     * 设置连接失败重新连接
     */
    public OkHttpUtil setRetryConnect(boolean isRetry) {
        builder.retryOnConnectionFailure(isRetry);
        return instance;
    }

    /**
     * 重置client
     */
    public void resetClient() {
        // Calls created before this line keep the old client, because send calls newCall on
        // whatever okHttpClient holds at that moment; later requests use the rebuilt client.
        okHttpClient = builder.build();
    }

    /**
     * These get overloads fill missing params and headers with null, use String.class as the
     * result type, and deliver callbacks on the main thread; only the variant with an explicit
     * isCallMainThread flag changes the delivery thread.
     */
    public void get(Map<String, String> headers, String url, IResponse<String> iResponse) {
        get(url, null, headers, true, iResponse, String.class);
    }

    public void get(Map<String, Object> params, Map<String, String> headers, String url, IResponse<String> iResponse) {
        get(url, params, headers, true, iResponse, String.class);
    }

    public <T> void get(String url, IResponse<T> iResponse, Class cls) {
        get(url, null, iResponse, cls);
    }

    public void get(String url, IResponse<String> iResponse) {
        get(url, null, iResponse, String.class);
    }

    public void get(String url, Map<String, Object> params, IResponse<String> iResponse) {
        get(url, params, iResponse, String.class);
    }

    public <T> void get(String url, Map<String, Object> params, IResponse<T> iResponse, Class cls) {
        get(url, params, null, true, iResponse, cls);
    }

    public <T> void get(String url, Map<String, Object> params, boolean isCallMainThread, IResponse<T> iResponse, Class cls) {
        get(url, params, null, isCallMainThread, iResponse, cls);
    }

    /**
     * Appends the query string built from params to url, then hands off to send with a null body,
     * which makes the request a GET.
     */
    public <T> void get(String url, Map<String, Object> params, Map<String, String> headers, boolean isCallMainThread, IResponse<T> iResponse, Class cls) {
        if (null != params) {
            StringBuilder sb = new StringBuilder();
            // Each entry appends "&key=value", and a String[] value repeats the key once per
            // element: {"ids": ["1","2"], "n": 5} yields "&ids=1&ids=2&n=5", in the map's
            // iteration order. Values are written through toString without URL encoding.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object thisKey = entry.getKey();
                Object thisValue = entry.getValue();

                if (thisValue instanceof String[]) {
                    String[] tmpValue = (String[]) thisValue;
                    for (int i = 0; i < tmpValue.length; i++) {
                        sb.append("&");
                        sb.append(thisKey.toString());
                        sb.append("=");
                        sb.append(tmpValue[i]);
                    }
                } else {
                    // An entry with a null value is dropped, so its key never appears in the
                    // query.
                    if (null != thisValue) {
                        sb.append("&");
                        sb.append(thisKey.toString());
                        sb.append("=");
                        sb.append(thisValue.toString());
                    }
                }
            }
            if (sb.length() > 1) {
                String para = sb.substring(1, sb.length());
                url += "?" + para;
            }

        }
        send(url, null, headers, isCallMainThread, iResponse, cls);
    }

    public void post(String url, Map<String, Object> params, IResponse<String> iResponse) {
        post(url, params, iResponse, String.class);
    }

    /**
     * This String overload goes to the four-argument JSON variant, which delivers callbacks on the
     * OkHttp thread rather than the main thread, unlike the Map overloads next to it.
     */
    public void post(String url, String jsonParams, IResponse<String> iResponse) {
        post(url, jsonParams, iResponse, String.class);
    }

    public void post(String url, Map<String, Object> params, Map<String, String> headers, IResponse<String> iResponse) {
        post(url, params, headers, true, iResponse, String.class);
    }

    public <T> void post(String url, Map<String, Object> params, IResponse<T> iResponse, Class cls) {
        post(url, params, null, true, iResponse, cls);
    }

    /**
     * Serializes params with org.json's JSONObject, logs the text, and sends it as an
     * application/json body.
     */
    public <T> void post(String url, Map<String, Object> params, Map<String, String> headers, boolean isCallMainThread, IResponse<T> iResponse, Class cls) {
        JSONObject jsonObject = new JSONObject(params);
        // Inside this method, the local name JSON shadows the imported fastjson class.
        final MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, jsonObject.toString());
        L.i(TAG, "params=" + jsonObject.toString());
        send(url, body, headers, isCallMainThread, iResponse, cls);
    }

    /**
     * Sends jsonParams unchanged as the body, with the caller's headers. isCallMainThread is fixed
     * to false, so onSuccess and onFail run on the OkHttp callback thread.
     */
    public <T> void post(String url, Map<String, String> headers, String jsonParams, IResponse<T> iResponse, Class cls) {
        final MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, jsonParams);

        L.i(TAG, "params=" + jsonParams);
        send(url, body, headers, false, iResponse, cls);
    }

    /**
     * Same as the method above but without headers, so send adds its default Keep-Alive header.
     */
    public <T> void post(String url, String jsonParams, IResponse<T> iResponse, Class cls) {
        final MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, jsonParams);
        L.i(TAG, "params=" + jsonParams);
        send(url, body, null, false, iResponse, cls);
    }

    public void postForm(String url, Map<String, Object> params, IResponse<String> iResponse) {
        postForm(url, params, iResponse, String.class);
    }

    /**
     * Builds a form-encoded body from params, skipping null values and converting the rest with
     * toString. Callbacks go to the main thread, and no caller headers are sent.
     */
    public <T> void postForm(String url, Map<String, Object> params, IResponse<T> iResponse, Class cls) {
        FormBody.Builder formBody = new FormBody.Builder();
        if (null != params) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String thisKey = entry.getKey();

                if (null != entry.getValue()) {
                    formBody.add(thisKey, entry.getValue().toString());
                }
            }
        }

        send(url, formBody.build(), null, true, iResponse, cls);
    }

    /**
     * Uses the same form encoding but adds the caller's headers and always returns the body as a
     * String.
     */
    public <T> void postForm(String url, Map<String, Object> params, Map<String, String> headers, IResponse<T> iResponse) {
        FormBody.Builder formBody = new FormBody.Builder();
        if (null != params) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String thisKey = entry.getKey();

                if (null != entry.getValue()) {
                    formBody.add(thisKey, entry.getValue().toString());
                }
            }
        }
        send(url, formBody.build(), headers, true, iResponse, String.class);
    }


    private <T> void send(final String url, final RequestBody body,
                          final Map<String, String> headers, final boolean isCallMainThread, final IResponse<T> iResponse, final Class cls) {
        // TextUtils.isEmpty is true for both null and "", so either value is reported through
        // onFail without building a request.
        if (TextUtils.isEmpty(url)) {
            L.i(TAG, "请求url=null");
            onFail("请求url=null", isCallMainThread, iResponse);
            return;
        }
        L.i(TAG, "url=" + url);
        // On this path the request is built on a ThreadPoolUtil worker thread; the else branch
        // builds it on the calling thread. In both cases the network exchange itself is
        // asynchronous through enqueue in setResult.
        if (isCallMainThread) {
            ThreadPoolUtil.getInstance().newThread(new Runnable() {
                @Override
                public void run() {
                    Request.Builder requestBuilder;
                    // Request.Builder.url throws IllegalArgumentException for a malformed or
                    // unsupported url; catching it sends the failure to iResponse instead of
                    // letting it escape the thread.
                    try {
                        if (null == body) {
                            requestBuilder = new Request.Builder().url(url);
                        } else {
                            requestBuilder = new Request.Builder().url(url).post(body);
                        }
                    } catch (Exception e) {
                        L.i(TAG, "请求URL异常：" + e.getMessage());
                        onFail("请求URL异常:" + e.getMessage(), isCallMainThread, iResponse);
                        return;
                    }

                    // Caller headers replace the default: "connection: Keep-Alive" is added only
                    // when headers is null, so an empty map sends no extra header at all.
                    if (null != headers) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            requestBuilder.addHeader(entry.getKey(), entry.getValue());
                        }
                    } else {
                        requestBuilder.addHeader("connection", "Keep-Alive");

                    }

                    Request request = requestBuilder.build();
                    Call call = okHttpClient.newCall(request);
                    setResult(call, true, iResponse, cls);
                }
            });

        } else {
            // Mirrors the worker-thread branch step for step, but runs on the caller's thread and
            // passes false to setResult.
            Request request;
            Request.Builder requestBuilder;
            try {

                if (null == body) {
                    requestBuilder = new Request.Builder().url(url);
                } else {
                    requestBuilder = new Request.Builder().url(url).post(body);
                }
            } catch (Exception e) {
                L.i(TAG, "请求URL异常：" + e.getMessage());
                onFail("请求URL异常" + e.getMessage(), isCallMainThread, iResponse);
                return;
            }

            if (null != headers) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            } else {
                requestBuilder.addHeader("connection", "Keep-Alive");

            }

            request = requestBuilder.build();
            Call call = okHttpClient.newCall(request);
            setResult(call, false, iResponse, cls);
        }
    }

    /**
     * Enqueues the call and converts a successful response according to cls: String.class yields
     * the body text, Response.class yields the unread Response, and any other class is parsed from
     * the body text with fastjson. isCallMainThread decides whether onSuccess and onFail go
     * through mHandler or run on the OkHttp thread.
     */
    private <T> void setResult(Call call, final boolean isCallMainThread, final IResponse<T> iResponse, final Class cls) {

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // If e exists but getMessage returns null, string concatenation turns the message
                // into the literal text null.
                String error = "";
                if (null != e) {
                    error = e.getMessage();
                } else {
                    error = "e=null";
                }
                onFail("网络请求异常:" + error, isCallMainThread, iResponse);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                if (response.isSuccessful()) {
                    // A null cls ends handling with neither onSuccess nor onFail being called.
                    if (null == cls) {
                        return;
                    }
                    if (cls.equals(String.class)) {
                        final ResponseBody body = response.body();
                        if (null != body) {
                            final String result;
                            try {
                                // body.string() reads the whole body into memory and closes it; a
                                // connection dropped mid-read throws IOException, which is turned
                                // into onFail.
                                result = body.string();
                            } catch (IOException e) {
                                onFail("网络请求异常:" + e.getMessage(), isCallMainThread, iResponse);
                                return;
                            }
                            L.i(TAG, "result=" + result);

                            if (isCallMainThread) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != iResponse) {
                                            iResponse.onSuccess((T) result);
                                        }
                                    }
                                });
                            } else {
                                if (null != iResponse) {
                                    iResponse.onSuccess((T) result);
                                }
                            }
                        } else {
                            L.i(TAG, "error-->解析数据失败");
                            onFail("解析数据失败", isCallMainThread, iResponse);
                        }

                    } else if (cls.equals(Response.class)) {
                        // The Response is passed on without its body being read, so the receiver
                        // must read and close it. Only toString is logged here, which shows the
                        // status line and url, not the body.
                        L.i(TAG, "result=" + response.toString());
                        if (isCallMainThread) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != iResponse) {
                                        iResponse.onSuccess((T) response);
                                    }
                                }
                            });
                        } else {
                            if (null != iResponse) {
                                iResponse.onSuccess((T) response);
                            }
                        }
                    } else {
                        // Any other cls is treated as a bean type to be filled from the JSON body.
                        final ResponseBody body = response.body();
                        if (null != body) {
                            final String result;
                            try {
                                result = body.string();
                            } catch (IOException e) {
                                onFail("网络请求异常:" + e.getMessage(), isCallMainThread, iResponse);
                                return;
                            }
                            L.i(TAG, "result=" + result);

                            try {
                                // fastjson maps the JSON text onto cls. If the text is malformed
                                // or does not fit the type, parsing throws, and the catch appends
                                // the raw result to the failure message so the caller can see what
                                // arrived.
                                final Object bean = (T) JSON.parseObject(result, cls);
                                if (isCallMainThread) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (null != iResponse) {
                                                iResponse.onSuccess((T) bean);
                                            }
                                        }
                                    });
                                } else {
                                    if (null != iResponse) {
                                        iResponse.onSuccess((T) bean);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                L.i(TAG, "error-->解析数据失败");
                                onFail("解析数据失败:" + result, isCallMainThread, iResponse);
                            }
                        } else {
                            L.i(TAG, "error-->解析数据失败");
                            onFail("解析数据失败", isCallMainThread, iResponse);
                        }

                    }
                } else {
                    // For a non-2xx status, the reason phrase is used, with the numeric code as a
                    // fallback when the phrase is empty; for example, an HTTP/2 404 has no phrase
                    // and is reported as "404".
                    String error = response.message();
                    if (TextUtils.isEmpty(error)) {
                        error = "" + response.code();
                    }
                    // Closing the body, which was never read, releases the connection back to
                    // OkHttp's pool.
                    if (null != response.body()) {
                        response.body().close();
                    }
                    onFail(error, isCallMainThread, iResponse);
                }
                L.i(TAG, " \n ");
            }
        });
    }

    /**
     * Handles every failure: replaces a null message with a default text, logs it, then calls
     * iResponse.onFail either through mHandler or directly on the current thread, following the
     * same delivery rule as successes.
     */
    private void onFail(final String msg, boolean isCallMainThread, final IResponse iResponse) {
        String error = msg;
        if (null == msg) {
            error = "网络请求异常!";
        }

        L.i(TAG, "error-->" + error);
        L.i(TAG, " \n ");

        if (isCallMainThread) {
            // error may be reassigned above, so it is copied into a final local that the anonymous
            // Runnable can capture.
            final String msg2 = error;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != iResponse) {
                        iResponse.onFail(msg2);
                    }
                }
            });
        } else {
            if (null != iResponse) {
                iResponse.onFail(error);
            }
        }
    }


    /**
     * Both downFile variants request Response.class with isCallMainThread false. onSuccess
     * therefore gets the unread Response on the OkHttp callback thread, where the body can be
     * streamed; Android rejects network I/O on the main thread.
     */
    public void downFile(final String url, Map<String, Object> params, Map<String, String> headers, final IResponse<Response> iResponse) {
        get(url, params, headers, false, iResponse, Response.class);
    }

    public void downFile(final String url, Map<String, String> headers, final IResponse<Response> iResponse) {
        get(url, null, headers, false, iResponse, Response.class);
    }


    /**
     * Runs any task on the main thread through the same handler that delivers the callbacks.
     */
    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
