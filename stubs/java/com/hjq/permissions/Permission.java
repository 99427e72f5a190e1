/*
 * Stand-in for com.hjq.permissions.Permission: the library is not served by any registry reachable
 * here. Members the app uses only: the MANAGE_EXTERNAL_STORAGE name (WelcomeActivity).
 */
package com.hjq.permissions;

public final class Permission {

    /**
     * All-files access. Android 11+ grants it on a settings page, not in a runtime dialog;
     * XXPermissions handles that (and reads/writes external storage before Android 11).
     */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private Permission() {
    }
}
