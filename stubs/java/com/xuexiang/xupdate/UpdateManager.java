/*
 * Checks for an update and downloads it through one shared OkHttp client, with every prompter and
 * listener call posted to the main thread through one Handler. A check goes through Builder, which
 * XUpdate.newBuild creates, and the check always builds a new manager. Only one download is
 * tracked per manager, so starting a new download cancels the last one and replaces its listener.
 */
package com.xuexiang.xupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for XUpdate's UpdateManager (the library is not served). update() GETs the update
 * URL with the parameters set on XUpdate.get() as query parameters, hands the body to the parser
 * and, when the entity has an update, calls the prompter on the main thread with itself as the
 * proxy. An update URL on the app's default host goes to the host set in the system property
 * sayhi.api.host, the setting the app's HttpClient reads. startDownload() fetches the entity's
 * download URL into the app's cache (xupdate/) and reports progress on the main thread;
 * installing the file is left to the listener.
 */
public class UpdateManager implements IUpdateProxy {

    private static final String TAG = "XUpdate";
    private static final String DEFAULT_HOST = "https://api.app.example";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private final String url;
    private final IUpdateParser parser;
    private final IUpdatePrompter prompter;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Call download;
    private OnFileDownloadListener downloadListener;

    private UpdateManager(Builder b) {
        context = b.context;
        url = onConfiguredHost(b.url);
        parser = b.parser;
        prompter = b.prompter;
    }

    /** The app's host setting, as its HttpClient reads it: a URL on the default host goes to the configured one. */
    private static String onConfiguredHost(String url) {
        String host = System.getProperty("sayhi.api.host");
        if (host != null && url != null && url.startsWith(DEFAULT_HOST + "/")) {
            return host + url.substring(DEFAULT_HOST.length());
        }
        return url;
    }

    public void update() {
        HttpUrl.Builder withParams = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> p : XUpdate.get().params.entrySet()) {
            withParams.addQueryParameter(p.getKey(), String.valueOf(p.getValue()));
        }
        CLIENT.newCall(new Request.Builder().url(withParams.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "update check failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        Log.w(TAG, "update check failed: HTTP " + response.code());
                        return;
                    }
                    parse(body.string());
                }
            }
        });
    }

    private void parse(String json) {
        if (parser.isAsyncParser()) {
            parser.parseJson(json, this::found);
            return;
        }
        try {
            found(parser.parseJson(json));
        } catch (Exception e) {
            Log.w(TAG, "update info not understood: " + e);
        }
    }

    private void found(UpdateEntity entity) {
        if (entity != null && entity.isHasUpdate() && prompter != null) {
            main.post(() -> prompter.showPrompt(entity, this, new PromptEntity()));
        }
    }

    @Override
    public void startDownload(UpdateEntity entity, OnFileDownloadListener listener) {
        cancelDownload();
        downloadListener = listener;
        String downloadUrl = entity.getDownloadUrl();
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "xupdate");
        String name = downloadUrl == null ? "" : downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
        File file = new File(dir, name.isEmpty() ? "update.apk" : name);
        main.post(() -> {
            if (downloadListener != null) downloadListener.onStart();
        });
        Request request;
        try {
            request = new Request.Builder().url(downloadUrl).build();
        } catch (RuntimeException e) {
            fail(e);
            return;
        }
        final Call call = CLIENT.newCall(request);
        download = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) fail(e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    dir.mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                main.post(() -> {
                                    if (downloadListener != null) downloadListener.onProgress(percent / 100f, total);
                                });
                            }
                        }
                    }
                    main.post(() -> {
                        if (downloadListener != null) downloadListener.onCompleted(file);
                    });
                } catch (IOException e) {
                    if (!c.isCanceled()) fail(e);
                }
            }
        });
    }

    private void fail(Throwable e) {
        main.post(() -> {
            if (downloadListener != null) downloadListener.onError(e);
        });
    }

    @Override
    public void backgroundDownload() {
        downloadListener = null;
    }

    @Override
    public void cancelDownload() {
        if (download != null) download.cancel();
        download = null;
        downloadListener = null;
    }

    public static class Builder {

        private final Context context;
        private String url;
        private IUpdateParser parser;
        private IUpdatePrompter prompter;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public Builder updatePrompter(IUpdatePrompter prompter) {
            this.prompter = prompter;
            return this;
        }

        public void update() {
            new UpdateManager(this).update();
        }
    }
}
