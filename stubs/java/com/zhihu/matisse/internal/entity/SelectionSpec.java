/*
 * Stand-in for com.zhihu.matisse.internal.entity.SelectionSpec: the library is not served by any
 * registry reachable here. Not called by the app: the options that SelectionCreator collects and
 * ui.MatisseActivity reads. It is one shared instance because an ImageEngine, Filters and
 * listeners cannot travel in an Intent.
 */
package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionSpec {

    private static SelectionSpec sInstance = new SelectionSpec();

    public Set<MimeType> mimeTypeSet;
    /** true: images and videos cannot be selected together. */
    public boolean mediaTypeExclusive = true;
    /** true: only the chosen types are listed; false: all images and videos are listed, and only the chosen types can be selected. */
    public boolean showSingleMediaType;
    public int themeId;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /** true: a selected item shows its place in the selection (1, 2, ...) instead of a check mark. */
    public boolean countable;
    public int maxSelectable = 1;
    public final List<Filter> filters = new ArrayList<>();
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int spanCount = 3;
    /** Wished width of a grid cell in pixels; 0 keeps spanCount columns. */
    public int gridExpectedSize;
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine;
    public OnSelectedListener onSelectedListener;
    public boolean originalable;
    /** Largest item, in MB, that may be picked while "Original" is on. */
    public int originalMaxSize = Integer.MAX_VALUE;
    public OnCheckedListener onCheckedListener;
    public boolean autoHideToolbarOnSingleTap;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return sInstance;
    }

    /**
     * Starts a new set of options with every option at its default.
     */
    public static SelectionSpec getCleanInstance() {
        sInstance = new SelectionSpec();
        return sInstance;
    }

    public boolean onlyImages() {
        for (MimeType type : mimeTypeSet) {
            if (!type.toString().startsWith("image/")) {
                return false;
            }
        }
        return true;
    }

    public boolean onlyVideos() {
        for (MimeType type : mimeTypeSet) {
            if (!type.toString().startsWith("video/")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether items of this MIME type may be selected.
     */
    public boolean isChosen(String mimeType) {
        for (MimeType type : mimeTypeSet) {
            if (type.matches(mimeType)) {
                return true;
            }
        }
        return false;
    }
}
