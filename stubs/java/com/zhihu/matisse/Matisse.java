/*
 * Stand-in for com.zhihu.matisse.Matisse: the library is not served by any registry reachable
 * here. Members the app calls only: from(Activity), choose(Set<MimeType>),
 * choose(Set<MimeType>, boolean), obtainPathResult(Intent).
 *
 * Opens ui.MatisseActivity (declare it in the app's manifest), which lists the device's images or
 * videos from MediaStore and returns the paths of the picked files.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.ui.MatisseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    private final WeakReference<Activity> mActivity;

    private Matisse(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /**
     * Picks among the given types (the app's sets hold images only or videos only).
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /**
     * The same; mediaTypeExclusive is ignored (the app picks images only or videos only).
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return choose(mimeTypes);
    }

    /**
     * The file paths of the picked items, in the order they were picked, from the result Intent
     * of the picker (RESULT_OK); an empty list when there is none.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = data == null ? null
                : data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
        return paths == null ? new ArrayList<String>() : paths;
    }

    Activity getActivity() {
        return mActivity.get();
    }
}
