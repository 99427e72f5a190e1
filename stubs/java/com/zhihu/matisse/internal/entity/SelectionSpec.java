/*
 * Stand-in for com.zhihu.matisse.internal.entity.SelectionSpec: the library is not served by any
 * registry reachable here. Not called by the app: the options that SelectionCreator collects and
 * ui.MatisseActivity reads. It is one shared instance because an ImageEngine and Filters cannot
 * travel in an Intent.
 */
package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionSpec {

    private static SelectionSpec sInstance = new SelectionSpec();

    public Set<MimeType> mimeTypeSet;
    public int themeId;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /** true: a selected item shows its place in the selection (1, 2, ...) instead of a check mark. */
    public boolean countable;
    public int maxSelectable = 1;
    public final List<Filter> filters = new ArrayList<>();
    public int spanCount = 3;
    /** Wished width of a grid cell in pixels; 0 keeps spanCount columns. */
    public int gridExpectedSize;
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine;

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
}
