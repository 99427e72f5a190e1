/*
 * Stand-in for com.zhihu.matisse.SelectionCreator: the library is not served by any registry
 * reachable here. Members the app calls only (MainActivity.chooseImage / chooseVideo): the option
 * setters below and forResult(int). The setters of theme, countable, maxSelectable, addFilter,
 * gridExpectedSize, restrictOrientation, thumbnailScale and imageEngine record their option for
 * ui.MatisseActivity, which honours it; the others accept their value and ignore it. forResult
 * opens the picker.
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

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        mSpec = SelectionSpec.getCleanInstance();
        mSpec.mimeTypeSet = mimeTypes;
    }

    /** Ignored: the picker lists the chosen types only. */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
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

    /** Ignored: the picker has no camera. */
    public SelectionCreator capture(boolean enable) {
        return this;
    }

    /** Ignored: the picker has no camera. */
    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    /** Ignored: the picker has no "Original" switch. */
    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    /** Ignored: the picker has no "Original" switch. */
    public SelectionCreator maxOriginalSize(int size) {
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

    /** Ignored: the picker reports the selection only in its result. */
    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        return this;
    }

    /** Ignored: the picker has no "Original" switch. */
    public SelectionCreator setOnCheckedListener(OnCheckedListener listener) {
        return this;
    }

    /** Ignored: the picker has no full-screen preview. */
    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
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
