package com.tencent.tcr.sdk.api;

/**
 * <p>error code definition</p>
 */
public interface TcrErrorCode {

    /**
     * Internal error
     */
    int ERR_INTERNAL_ERROR = 100013;

    /**
     * Request timeout
     */
    int ERR_TIMEOUT = 100010;

    /**
     * Invalid parameter
     */
    int ERR_INVALID_PARAMS = 100011;

    /**
     * Invalid status
     */
    int ERR_STATE_ILLEGAL = 100014;

    /**
     * Unknown error
     */
    int ERR_UNKNOWN = 100012;


    /**
     * Multi-user session error code base code
     */
    int ERR_MULTIUSER_BASE_CODE = 101000;
}
