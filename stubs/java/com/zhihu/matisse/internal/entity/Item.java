/*
 * Stand-in for com.zhihu.matisse.internal.entity.Item: the library is not served by any registry
 * reachable here. One image or video of the device's MediaStore as the picker lists it; a Filter
 * (see filter.Filter) receives it to decide whether it may be picked.
 */
package com.zhihu.matisse.internal.entity;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

public class Item {

    /** MediaStore id. */
    public final long id;
    /** MIME type as MediaStore stores it, e.g. "image/gif". */
    public final String mimeType;
    /** File path on the device (MediaStore's DATA column). */
    public final String path;
    /** Size in bytes. */
    public final long size;
    /** Length of a video in milliseconds; 0 for images. */
    public final long duration;
    /** Width and height in pixels as MediaStore knows them; 0 when unknown. */
    public final int width;
    public final int height;
    private final Uri uri;

    public Item(long id, String mimeType, String path, long size, long duration, int width, int height) {
        this.id = id;
        this.mimeType = mimeType;
        this.path = path;
        this.size = size;
        this.duration = duration;
        this.width = width;
        this.height = height;
        Uri collection = isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : isImage() ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri("external");
        this.uri = ContentUris.withAppendedId(collection, id);
    }

    /**
     * content:// uri of the item, as the ImageEngine loads it.
     */
    public Uri getContentUri() {
        return uri;
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Item && ((Item) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }
}
