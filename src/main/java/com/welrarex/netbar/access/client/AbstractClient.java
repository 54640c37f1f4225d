/*
 * Signs and sends a JSON POST request for a given endpoint and path, returning the response body
 * as text. Header values from RequestHeader and the request object's fields, flattened by
 * ReqParamBuilder, are merged into one sorted map. Sign turns that map, the method, host and path
 * into plain text and signs it with the access key. The signature is then added to the headers,
 * and HttpConnect posts the JSON body.
 */
package com.welrarex.netbar.access.client;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.Headers;
import okhttp3.Response;

import org.apache.commons.lang.RandomStringUtils;

/**
 * Subclasses pick the credentials; every request shares one HttpConnect with 20-second timeouts.
 */
public abstract class AbstractClient {

    private static final String POST = "POST";
    private RequestAccess client;
    private final HttpConnect httpConnect;

    public AbstractClient(RequestAccess client) {
        this.client = client;
        this.httpConnect = new HttpConnect(20, 20, 20);
    }

    public <T> String doRequest(RequestEndPoint endPoint, String path, T data) throws Exception {
        // A fresh 6-character alphanumeric nonce per call, sent as a header and signed.
        String nonce = RandomStringUtils.randomAlphanumeric(6);

        Map<String, String> headMap = RequestHeader.newBuider()
                .nonce(nonce)
                .accessId(client.getAccessId())
                .key(client.getKey())
                .buid()
                .getHeaderMap();
        // The TreeMap sorts by key, so the signed text lists headers and fields in a fixed order;
        // header and field names share one map, and a field value replaces a header value of the
        // same name.
        TreeMap<String, String> tm = new TreeMap<>();
        tm.putAll(headMap);
        if (data != null) {
            Map<String,String> param = ReqParamBuilder.buildParam("", data);
            tm.putAll(param);
        }

        String text = Sign.makeSignPlainText(tm, POST, endPoint.getHost(), path);

        // The header map holds signature=null until here, so this must run before the headers are
        // built at the post.
        headMap.put("signature", Sign.sign(client.getAccessKey(), text));

        String dataJson = JSON.toJSONString(data);
        String url = endPoint.getPort() == null ?
                endPoint.getHttpPrefix() + endPoint.getHost() + path :
                endPoint.getHttpPrefix() + endPoint.getHost() + ":" + endPoint.getPort() + path;
        Response response = httpConnect.postRequest(url, Headers.of(headMap), dataJson);
        return response.body().string();
    }

}
