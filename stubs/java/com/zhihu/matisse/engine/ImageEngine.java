/*
 * Stand-in for com.zhihu.matisse.engine.ImageEngine: the library is not served by any registry
 * reachable here. The app implements it (activity.Glide4Engine) and passes it to
 * SelectionCreator.imageEngine(...); the picker (ui.MatisseActivity) loads its thumbnails with it.
 */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    /**
     * Loads a still thumbnail of the image or video at uri into imageView, center-cropped to a
     * square of resize x resize pixels, showing placeholder until it is ready.
     */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);
}
