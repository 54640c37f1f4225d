/*
 * Produces request signatures. makeSignPlainText joins the method, host, path and sorted
 * parameters into one string. sign computes an HMAC-SHA256 of that string keyed by the access key,
 * and Base64-encodes it. The plain text must be built from the same map and values that are sent.
 */
package com.welrarex.netbar.access.client;

import com.welrarex.core.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Sign {
    private static final String CONTENT_CHARSET = "UTF-8";
    private static final String SIG_METHOD = "HmacSHA256";

    /**
     * Both the key and the text are encoded as UTF-8 bytes before hashing, and the 32-byte hash is
     * returned Base64-encoded.
     */
    public static String sign(String accessKey, String s) throws Exception {
        try {
            Mac mac = Mac.getInstance(SIG_METHOD);
            mac.init(new SecretKeySpec(accessKey.getBytes(CONTENT_CHARSET), mac.getAlgorithm()));
            byte[] hash = mac.doFinal(s.getBytes(CONTENT_CHARSET));
            return Base64.encode(hash);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException | InvalidKeyException e) {
            // Checked failures are rethrown unchanged to the caller.
            throw e;
        }
    }

    /**
     * Builds "[METHOD]host:path" followed by "&key=value" for every entry except "signature",
     * in the map's sorted key order.
     */
    public static String makeSignPlainText(TreeMap<String, String> paramsMap, String method, String host, String path) {
        // Removes the entry from the caller's map, so a signature value is never part of the text
        // it signs.
        paramsMap.remove("signature");
        StringBuffer retStr = new StringBuffer();
        retStr.append("[").append(method.toUpperCase()).append("]").append(host).append(":").append(path);
        // With method "post", host "h", path "/p" and entries b=2 and a=1, the text is
        // "[POST]h:/p&a=1&b=2".
        for (String paramKey : paramsMap.keySet()) {
            retStr.append("&")
                    .append(paramKey)
                    .append("=")
                    .append(paramsMap.get(paramKey).toString());
        }
        return retStr.toString();
    }

}
