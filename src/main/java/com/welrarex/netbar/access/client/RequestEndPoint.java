package com.welrarex.netbar.access.client;

/**
 * Where requests go: prefix (e.g. "http://") + host [+ ":" + port] + path.
 */
public interface RequestEndPoint {
    String getHost();

    /** null leaves the port out of the URL. */
    Integer getPort();

    String getHttpPrefix();
}
