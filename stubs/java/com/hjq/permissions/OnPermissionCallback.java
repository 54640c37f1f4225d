package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions' OnPermissionCallback (the library is not served): the answer to
 * XXPermissions.request.
 */
public interface OnPermissionCallback {

    /** permissions: the granted ones; all: every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions: the denied ones; never: denied for good (the system no longer asks). */
    void onDenied(List<String> permissions, boolean never);
}
