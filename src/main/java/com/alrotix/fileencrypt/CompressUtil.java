package com.alrotix.fileencrypt;

import android.graphics.Bitmap;

/**
 * JPEG compression through the native xmbstjpeg library.
 */
public class CompressUtil {
    static {
        // Loads the native library once, when the class is first used.
        System.loadLibrary("xmbstjpeg");
    }

    public static native int compressBitmap(Bitmap bitmap, int w, String fileNamePtr);
}
