/*
 * Stand-in for com.hjq.permissions.XXPermissions: the library is not served by any registry
 * reachable here. Members the app calls only:
 *   XXPermissions.with(activity).permission(String...).request(OnPermissionCallback)
 *   XXPermissions.isGranted(Context, String...)
 *   XXPermissions.startPermissionActivity(Activity, List<String>, int requestCode)
 * Runtime permissions are checked with ContextCompat.checkSelfPermission and requested through the
 * activity; MANAGE_EXTERNAL_STORAGE is checked with Environment.isExternalStorageManager(File) and
 * requested on the system's all-files-access settings page (before Android 11 it stands for
 * reading and writing external storage). The answer comes back to a headless PermissionFragment.
 */
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final FragmentActivity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    /**
     * Adds permissions to request; repeated names are asked once.
     */
    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        return this;
    }

    /**
     * Asks for the permissions added with {@link #permission}. When all are already granted the
     * callback hears it at once; otherwise it hears after the user has answered.
     */
    public void request(OnPermissionCallback callback) {
        List<String> requested = new ArrayList<>(mPermissions);
        if (isGranted(mActivity, requested.toArray(new String[0]))) {
            callback.onGranted(requested, true);
            return;
        }
        PermissionFragment.launch(mActivity, requested, callback);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGrantedOne(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the system page where the user can grant the given permissions by hand: the
     * all-files-access page for MANAGE_EXTERNAL_STORAGE on Android 11+, otherwise this app's
     * details page. The result comes back to the activity's onActivityResult with requestCode.
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions, int requestCode) {
        Intent intent = permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE) && isSpecialOnThisDevice()
                ? allFilesAccessIntent(activity) : appDetailsIntent(activity);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(appDetailsIntent(activity), requestCode);
        }
    }

    // ---- shared with PermissionFragment ----

    static boolean isGrantedOne(Context context, String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (isSpecialOnThisDevice()) {
                // The same check as the no-argument form, which looks up the primary volume's
                // folder first (and fails where no volume is mounted, as under Robolectric).
                return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
            }
            return isRuntimeGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && isRuntimeGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return isRuntimeGranted(context, permission);
    }

    /**
     * True when the permission is granted on a settings page rather than in a runtime dialog.
     */
    static boolean isSpecial(String permission) {
        return Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && isSpecialOnThisDevice();
    }

    /**
     * The runtime permissions that stand for the given permission on this device.
     */
    static List<String> runtimeNames(String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Arrays.asList(permission);
    }

    static Intent allFilesAccessIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            // Some devices have only the list of all apps, without the per-app page.
            Intent list = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            if (list.resolveActivity(context.getPackageManager()) != null) {
                return list;
            }
        }
        return intent;
    }

    static Intent appDetailsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        return intent;
    }

    private static boolean isSpecialOnThisDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    private static boolean isRuntimeGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
