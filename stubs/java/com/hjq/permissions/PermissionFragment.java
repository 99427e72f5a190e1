/*
 * Part of the stand-in for com.hjq.permissions (XXPermissions): the library is not served by any
 * registry reachable here. Not called by the app directly: the headless fragment that
 * XXPermissions.request(...) adds to the activity. It opens the all-files-access settings page
 * when MANAGE_EXTERNAL_STORAGE is missing (Android 11+), then asks for the missing runtime
 * permissions, and when both answers are in it reports granted / denied to the callback and
 * removes itself.
 */
package com.hjq.permissions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PermissionFragment extends Fragment {

    private static final String TAG = "com.hjq.permissions.PermissionFragment";

    private List<String> mPermissions;
    private OnPermissionCallback mCallback;

    /** Back from the all-files-access settings page: it gives no answer, the state is read again. */
    private final ActivityResultLauncher<Intent> mSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (mCallback != null) {
                        requestRuntime();
                    }
                }
            });

    /** The user answered the system's permission dialog. */
    private final ActivityResultLauncher<String[]> mRuntimeLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
                @Override
                public void onActivityResult(Map<String, Boolean> result) {
                    if (mCallback != null) {
                        finish();
                    }
                }
            });

    public PermissionFragment() {
    }

    static void launch(FragmentActivity activity, List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.requestSpecial();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && mCallback == null) {
            // Recreated by the system after the activity was destroyed: the caller's callback is
            // gone with it, so there is nobody to answer.
            remove();
        }
    }

    private void requestSpecial() {
        for (String permission : mPermissions) {
            if (XXPermissions.isSpecial(permission) && !XXPermissions.isGrantedOne(requireContext(), permission)) {
                try {
                    mSettingsLauncher.launch(XXPermissions.allFilesAccessIntent(requireContext()));
                } catch (ActivityNotFoundException e) {
                    requestRuntime();
                }
                return;
            }
        }
        requestRuntime();
    }

    private void requestRuntime() {
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (XXPermissions.isSpecial(permission)) {
                continue;
            }
            for (String name : XXPermissions.runtimeNames(permission)) {
                if (!missing.contains(name) && !XXPermissions.isGrantedOne(requireContext(), name)) {
                    missing.add(name);
                }
            }
        }
        if (missing.isEmpty()) {
            finish();
            return;
        }
        mRuntimeLauncher.launch(missing.toArray(new String[0]));
    }

    private void finish() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : mPermissions) {
            if (XXPermissions.isGrantedOne(requireContext(), permission)) {
                granted.add(permission);
                continue;
            }
            denied.add(permission);
            if (XXPermissions.isSpecial(permission)) {
                never = true;
            } else {
                for (String name : XXPermissions.runtimeNames(permission)) {
                    // Denied and no rationale to show: the system no longer shows its dialog.
                    if (!XXPermissions.isGrantedOne(requireContext(), name)
                            && !shouldShowRequestPermissionRationale(name)) {
                        never = true;
                    }
                }
            }
        }
        OnPermissionCallback callback = mCallback;
        remove();
        if (callback == null) {
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    private void remove() {
        mCallback = null;
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
