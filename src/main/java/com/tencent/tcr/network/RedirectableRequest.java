/*
 * String request that follows HTTP 302 redirects by wrapping the caller's error listener. When an
 * error carries a 302 response with a Location header, a new RedirectableRequest for that URL is
 * added to the same queue with the same method and listeners. A further 302 repeats this step. Any
 * other error goes to the caller's error listener unchanged.
 */
package com.tencent.tcr.network;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tencent.component.utils.LogUtils;

import java.util.List;
import java.util.Locale;

/**
 * 支持302重定向
 */
public class RedirectableRequest extends StringRequest {
    private static final String TAG = "RedirectStringRequest";

    /**
     * Returns true only when a redirect request was queued. Header names are matched
     * case-sensitively and the first Location header wins; a null response, a non-302 code or no
     * matching header returns false.
     */
    private static boolean redirect(RequestQueue queue, int method, final NetworkResponse response,
                                    final String url, Response.Listener<String> listener,
                                    Response.ErrorListener errorListener) {
        if (response == null) {
            return false;
        }
        if (response.statusCode == 302) {
            List<Header> headers = response.allHeaders;
            if (headers != null) {
                for (Header header : headers) {
                    if (header.getName().equals("Location")) {
                        String newUrl = header.getValue();
                        LogUtils.d(TAG, String.format(Locale.ENGLISH,
                                "redirect to:%s old url:%s ", newUrl, url));

                        RedirectableRequest request = new RedirectableRequest(queue, method,
                                newUrl, listener, errorListener);
                        queue.add(request);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public RedirectableRequest(final RequestQueue queue, int method, final String url,
                               final Response.Listener<String> listener,
                               final Response.ErrorListener errorListener) {
        // The wrapper captures queue, method, url and both listeners, so the follow-up request
        // gets the same callbacks.
        super(method, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!redirect(queue, method, error.networkResponse, url, listener,
                        errorListener)) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
        setShouldCache(false);
    }
}
