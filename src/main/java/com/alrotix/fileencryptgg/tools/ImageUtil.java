package com.alrotix.fileencryptgg.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers for a photo just taken: EXIF rotation, sampled decoding, rotating, clipping to the
 * preview's shape and saving back.
 */
public class ImageUtil {

    /**
     * Clockwise rotation stored in the image's EXIF data: 0, 90, 180 or 270.
     */
    public static int getBitmapDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Decodes the file with the largest power-of-two sample size that keeps both sides at least
     * reqWidth x reqHeight (either orientation of the request).
     */
    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // The photo may be stored landscape while the screen is portrait, so short side is
        // compared with short side.
        int imageLong = Math.max(options.outWidth, options.outHeight);
        int imageShort = Math.min(options.outWidth, options.outHeight);
        int reqLong = Math.max(reqWidth, reqHeight);
        int reqShort = Math.min(reqWidth, reqHeight);
        int inSampleSize = 1;
        if (reqLong <= 0 || reqShort <= 0) {
            return inSampleSize;
        }
        while (imageLong / (inSampleSize * 2) >= reqLong && imageShort / (inSampleSize * 2) >= reqShort) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * The bitmap turned clockwise by degree.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * The centre part of the bitmap with the aspect ratio of a height x width view, so the saved
     * photo shows what the preview showed.
     */
    public static Bitmap bitmapClip(Bitmap bitmap, int height, int width) {
        if (bitmap == null || height <= 0 || width <= 0) {
            return bitmap;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        float viewRatio = (float) width / height;
        int clipW = bw;
        int clipH = bh;
        if ((float) bw / bh > viewRatio) {
            // Wider than the view: cut the sides.
            clipW = Math.round(bh * viewRatio);
        } else {
            // Taller than the view: cut top and bottom.
            clipH = Math.round(bw / viewRatio);
        }
        clipW = Math.max(1, Math.min(clipW, bw));
        clipH = Math.max(1, Math.min(clipH, bh));
        if (clipW == bw && clipH == bh) {
            return bitmap;
        }
        Bitmap clipped = Bitmap.createBitmap(bitmap, (bw - clipW) / 2, (bh - clipH) / 2, clipW, clipH);
        if (clipped != bitmap) {
            bitmap.recycle();
        }
        return clipped;
    }

    /**
     * Writes the bitmap to path as a JPEG, replacing the file.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
