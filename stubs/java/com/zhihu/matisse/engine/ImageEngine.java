/*
 * Stand-in for com.zhihu.matisse.engine.ImageEngine: the library is not served by any registry
 * reachable here. The app implements it (activity.Glide4Engine) and passes it to
 * SelectionCreator.imageEngine(...); the picker (ui.MatisseActivity) loads every picture with it.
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

    /**
     * The same for a GIF: a still (first-frame) square thumbnail of resize x resize pixels.
     */
    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /**
     * Loads the whole image (or a video's frame) at uri into imageView for a full-screen preview,
     * fitted inside resizeX x resizeY pixels (the size of the screen).
     */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /**
     * Loads a GIF at uri into imageView, animated, fitted inside resizeX x resizeY pixels.
     * Used only when {@link #supportAnimatedGif()} is true.
     */
    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /**
     * Whether {@link #loadGifImage} can play GIFs; otherwise GIFs are previewed with loadImage.
     */
    boolean supportAnimatedGif();
}
