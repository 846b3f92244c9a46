package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for the permission-request library: the answer to {@link XXPermissions#request}.
 * {@code all} tells whether every requested permission is granted; {@code never} whether a denied
 * one may no longer be asked ("don't ask again").
 */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
