/*
 * Volley request that writes the whole response body to a fixed destination file and hands that
 * File to the listener. The write happens in parseNetworkResponse. deliverResponse then turns a
 * null result into a FileWriteError for the error listener; a null result means there was no body
 * or the file could not be opened or written.
 */
package com.tencent.tcr.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.tencent.component.utils.FileUtils;
import com.tencent.component.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件写请求
 */
public class FileRequest extends Request<File> {

    private final static String TAG = "FileRequest";

    private final File mDestination;
    private final Response.Listener<File> mListener;

    public FileRequest(File destPath, int method, String url, Response.Listener<File> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // Caching is off, so the response is not stored in Volley's cache.
        setShouldCache(false);

        mListener = listener;
        mDestination = destPath;
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        // Volley calls this off the main thread, so the disk write is done here; a failed write
        // still yields success with a null File, which deliverResponse turns into an error.
        File result = writeBytes(mDestination, data);
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(File file) {
        if (file == null) {
            deliverError();
        } else {
            mListener.onResponse(file);
        }
    }

    private void deliverError() {
        Response.ErrorListener listener = getErrorListener();
        if (listener != null) {
            listener.onErrorResponse(new FileWriteError());
        }
    }

    /**
     * Returns path once the buffer is written and the stream closed. Returns null if buffer is
     * null, the stream cannot be opened, or writing or closing throws; after a write failure it
     * still tries to close the stream.
     */
    private File writeBytes(File path, byte[] buffer) {
        if (buffer == null) {
            return null;
        }

        FileUtils.touch(path);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(path);
        } catch (IOException e) {
            LogUtils.e(TAG, "open:" + path + " failed:" + e.getMessage());
        }
        if (os != null) {
            try {
                os.write(buffer);
                os.close();
                return path;
            } catch (IOException e) {
                LogUtils.w(TAG, "write response failed e:" + e);
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Error sent when the body could not be written; it carries no network response.
     */
    public static class FileWriteError extends VolleyError {
        private static final long serialVersionUID = -2068362853794519747L;
    }
}
