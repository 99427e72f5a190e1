/*
 * Stand-in for com.zhihu.matisse.SelectionCreator: the library is not served by any registry
 * reachable here. Members the app calls only (MainActivity.chooseImage / chooseVideo): the option
 * setters below and forResult(int). Each setter records its option for ui.MatisseActivity, which
 * honours it; forResult opens the picker.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {

    private final Matisse mMatisse;
    private final SelectionSpec mSpec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        mMatisse = matisse;
        mSpec = SelectionSpec.getCleanInstance();
        mSpec.mimeTypeSet = mimeTypes;
        mSpec.mediaTypeExclusive = mediaTypeExclusive;
    }

    /**
     * true: list only the chosen types; false: list all images and videos, with only the chosen
     * types selectable.
     */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        mSpec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    /** Theme (style resource) of the picker screen. */
    public SelectionCreator theme(int themeId) {
        mSpec.themeId = themeId;
        return this;
    }

    /** true: selected items show their number in the selection; false: a check mark. */
    public SelectionCreator countable(boolean countable) {
        mSpec.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        mSpec.maxSelectable = maxSelectable;
        return this;
    }

    /** Adds a filter asked before each item is selected. */
    public SelectionCreator addFilter(Filter filter) {
        if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null");
        }
        mSpec.filters.add(filter);
        return this;
    }

    /** true: the first grid cell takes a new photo with the camera (see captureStrategy). */
    public SelectionCreator capture(boolean enable) {
        mSpec.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mSpec.captureStrategy = captureStrategy;
        return this;
    }

    /** Shows an "Original" switch on the picker. */
    public SelectionCreator originalEnable(boolean enable) {
        mSpec.originalable = enable;
        return this;
    }

    /** Largest item in MB that may be picked while "Original" is on. */
    public SelectionCreator maxOriginalSize(int size) {
        mSpec.originalMaxSize = size;
        return this;
    }

    /** Wished width of a grid cell in pixels; the number of columns follows from it. */
    public SelectionCreator gridExpectedSize(int size) {
        mSpec.gridExpectedSize = size;
        return this;
    }

    /** One of ActivityInfo.SCREEN_ORIENTATION_*: the picker's screen orientation. */
    public SelectionCreator restrictOrientation(int orientation) {
        mSpec.orientation = orientation;
        return this;
    }

    /** Thumbnail size as a share of the cell size, in (0, 1]. */
    public SelectionCreator thumbnailScale(float scale) {
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        }
        mSpec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        mSpec.imageEngine = imageEngine;
        return this;
    }

    /** Hears every change of the selection. */
    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        mSpec.onSelectedListener = listener;
        return this;
    }

    /** Hears the "Original" switch being turned on or off. */
    public SelectionCreator setOnCheckedListener(OnCheckedListener listener) {
        mSpec.onCheckedListener = listener;
        return this;
    }

    /** true: in the full-screen preview a single tap hides / shows the bars. */
    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        mSpec.autoHideToolbarOnSingleTap = enable;
        return this;
    }

    /**
     * Opens the picker. The activity's onActivityResult receives requestCode with RESULT_OK and
     * the picked files (read them with Matisse.obtainPathResult), or RESULT_CANCELED.
     */
    public void forResult(int requestCode) {
        Activity activity = mMatisse.getActivity();
        if (activity == null) {
            return;
        }
        if (mSpec.imageEngine == null) {
            throw new IllegalStateException("An ImageEngine must be set with imageEngine(...)");
        }
        activity.startActivityForResult(new Intent(activity, MatisseActivity.class), requestCode);
    }
}
