package com.mobile.auth.gatewayauth;

import android.view.View;

/**
 * Stand-in for the Aliyun phone-number authentication SDK: a view added to the auth page.
 */
public class AuthRegisterViewConfig {
    View view;
    int rootViewId;
    CustomInterface customInterface;

    public static class Builder {
        private final AuthRegisterViewConfig config = new AuthRegisterViewConfig();

        public Builder setView(View view) {
            config.view = view;
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            config.rootViewId = rootViewId;
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            config.customInterface = customInterface;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return config;
        }
    }
}
