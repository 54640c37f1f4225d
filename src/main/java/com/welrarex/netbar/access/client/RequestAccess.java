package com.welrarex.netbar.access.client;

/**
 * The caller's credentials: the ids sent in the headers and the secret the request is signed with.
 */
public interface RequestAccess {
    String getAccessId();

    String getKey();

    String getAccessKey();
}
