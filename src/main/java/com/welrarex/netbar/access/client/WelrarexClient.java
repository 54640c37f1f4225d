/*
 * A concrete client with no behavior of its own; it passes its RequestAccess to AbstractClient.
 */
package com.welrarex.netbar.access.client;

public class WelrarexClient extends AbstractClient {
    public WelrarexClient(RequestAccess client) {
        super(client);
    }
}
