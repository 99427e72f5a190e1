/*
 * Stand-in for com.zhihu.matisse.MimeType: the library is not served by any registry reachable
 * here. Members the app calls only: ofImage(), ofVideo() (passed to Matisse...choose(...)); the
 * constants are the types those sets hold (a Filter names the types it applies to with them).
 */
package com.zhihu.matisse;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    // images
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp", "image/bmp"),
    WEBP("image/webp"),
    HEIC("image/heic"),
    HEIF("image/heif"),
    // videos
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    THREEGPP2("video/3gpp2"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    TS("video/mp2ts"),
    AVI("video/avi", "video/x-msvideo");

    private final String[] mimeTypeNames;

    MimeType(String... mimeTypeNames) {
        this.mimeTypeNames = mimeTypeNames;
    }

    public static Set<MimeType> ofImage() {
        return Collections.unmodifiableSet(EnumSet.of(JPEG, PNG, GIF, BMP, WEBP, HEIC, HEIF));
    }

    public static Set<MimeType> ofVideo() {
        return Collections.unmodifiableSet(EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, THREEGPP2, MKV, WEBM, TS, AVI));
    }

    /**
     * The MIME names (as MediaStore stores them) of this type; the first is the usual one.
     */
    public String[] getMimeTypeNames() {
        return mimeTypeNames.clone();
    }

    /**
     * Whether a MediaStore MIME type string is this type.
     */
    public boolean matches(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        for (String name : mimeTypeNames) {
            if (name.equalsIgnoreCase(mimeType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return mimeTypeNames[0];
    }
}
