/*
 * Holds the header values for one signed request. The builder supplies the nonce, access id,
 * signature and key. Construction fixes the version to "1.0.0" and stamps the current time in
 * seconds. getHeaderMap exposes all six values under fixed names, and any value the builder never
 * set appears as null.
 */
package com.welrarex.netbar.access.client;

import java.util.HashMap;
import java.util.Map;

public class RequestHeader {

    private final String version;

    private String timestamp;
    private String nonce;
    private String accessId;
    private String signature;
    private String key;

    public RequestHeader(Builder builder) {
        this.version = "1.0.0";
        // The timestamp is taken once at build time, so repeated getHeaderMap calls return the
        // same value.
        this.timestamp = initUTCTimestamp();
        this.nonce = builder.nonce;
        this.accessId = builder.accessId;
        this.signature = builder.signature;
        this.key = builder.key;
    }

    public static Builder newBuider() {
        return new Builder();
    }

    /**
     * Returns a new mutable HashMap on each call, so callers may change it, for example by
     * replacing signature, without touching this object.
     */
    public Map<String, String> getHeaderMap() {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("version", this.version);
        headMap.put("nonce", this.nonce);
        headMap.put("accessId", this.accessId);
        headMap.put("timestamp", this.timestamp);
        headMap.put("signature", this.signature);
        headMap.put("key", this.key);
        return headMap;
    }

    private String initUTCTimestamp() {
        // Integer division drops the milliseconds, so 1234567 ms gives "1234".
        return "" + System.currentTimeMillis() / 1000;
    }

    /**
     * Setters return the builder so calls chain; buid creates the RequestHeader.
     */
    public static class Builder {
        private String nonce;
        private String accessId;
        private String signature;
        private String key;

        public Builder nonce(String nonce) {
            this.nonce = nonce;
            return this;
        }

        public Builder accessId(String accessId) {
            this.accessId = accessId;
            return this;
        }

        public Builder signature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public RequestHeader buid() {
            return new RequestHeader(this);
        }
    }
}
