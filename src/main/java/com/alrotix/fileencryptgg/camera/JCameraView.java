/*
 * Shows the back camera's live picture in a full-size PreviewView child while the view is attached
 * to a window. On attach it finds the LifecycleOwner behind its context and checks the camera
 * permission, then asks CameraX for its process-wide provider. When that future completes on the
 * main thread, it binds a fresh Preview, fed into the PreviewView's surface, to the owner's
 * lifecycle. mCameraProvider and mPreview carry that binding to onDetachedFromWindow, which
 * unbinds only this Preview.
 */
package com.alrotix.fileencryptgg.camera;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Camera preview widget: shows the back camera's live picture while it is attached to a window,
 * tied to the lifecycle of the screen that holds it. Nothing is shown without the camera
 * permission.
 */
public class JCameraView extends FrameLayout {

    private final PreviewView mPreviewView;
    private ProcessCameraProvider mCameraProvider;
    /**
     * Non-null from the bind until detach, so onDetachedFromWindow unbinds just this use case and
     * leaves any others on the same provider bound.
     */
    private Preview mPreview;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPreviewView = new PreviewView(context);
        addView(mPreviewView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final LifecycleOwner owner = findLifecycleOwner(getContext());
        // With no owner, in the layout editor, or without permission, the view stays blank.
        // Permission is checked only here, so a grant made later shows nothing until the view is
        // attached again.
        if (owner == null || isInEditMode() || ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        final ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(getContext());
        future.addListener(new Runnable() {
            @Override
            public void run() {
                // The view may have been detached while the future was pending; binding then would
                // leave a Preview that no later detach unbinds.
                if (!isAttachedToWindow()) {
                    return;
                }
                try {
                    mCameraProvider = future.get();
                    mPreview = new Preview.Builder().build();
                    mPreview.setSurfaceProvider(mPreviewView.getSurfaceProvider());
                    mCameraProvider.bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, mPreview);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, ContextCompat.getMainExecutor(getContext()));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCameraProvider != null && mPreview != null) {
            mCameraProvider.unbind(mPreview);
        }
        mPreview = null;
    }

    private static LifecycleOwner findLifecycleOwner(Context context) {
        // Unwraps wrappers such as a ContextThemeWrapper until an Activity or other LifecycleOwner
        // appears; a context that is not a ContextWrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof LifecycleOwner) {
                return (LifecycleOwner) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
