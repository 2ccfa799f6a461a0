// Stand-in for the XXPermissions library (com.hjq.permissions), which no Maven registry serves:
// the result callback of XXPermissions.request. Only the members this project calls.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** @param all every requested permission is granted */
    void onGranted(List<String> permissions, boolean all);

    /** @param never the user chose not to be asked again (the stand-in never knows, so false) */
    void onDenied(List<String> permissions, boolean never);
}
