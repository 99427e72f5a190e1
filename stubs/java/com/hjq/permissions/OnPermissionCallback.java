/*
 * Stand-in for com.hjq.permissions.OnPermissionCallback: the library is not served by any registry
 * reachable here. Members the app implements only (MainActivity, AuthActivity).
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * Called when at least one of the requested permissions is granted.
     *
     * @param permissions the granted permissions
     * @param all         true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * Called when at least one of the requested permissions is denied.
     *
     * @param permissions the denied permissions
     * @param never       true when the system will not ask again (the user chose "don't ask
     *                    again", or the permission can only be granted on a settings page):
     *                    XXPermissions.startPermissionActivity is then the way on
     */
    void onDenied(List<String> permissions, boolean never);
}
