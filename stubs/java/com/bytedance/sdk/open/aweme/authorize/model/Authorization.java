package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

/**
 * Stand-in for the Douyin open SDK's authorization request and response (type 2).
 */
public class Authorization {

    public static class Request extends BaseReq {
        public String scope;
    }

    public static class Response extends BaseResp {
        public String authCode;

        @Override
        public int getType() {
            return 2;
        }
    }
}
