/*
 * Glide bitmap transformation that first center-crops an image to the requested size and then
 * redraws it with rounded corners of a fixed pixel radius. equals, hashCode and updateDiskCacheKey
 * all depend only on the class ID and the radius. Glide therefore treats instances with equal
 * radii as the same transformation when caching, and different radii as separate cached results.
 */
package com.alrotix.fileencryptgg.model;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class CenterCropRoundCornerTransform extends CenterCrop {
    private static final String ID = "com.alrotix.fileencryptgg.model.CenterCropRoundCornerTransform";
    /**
     * Encoded once with Glide's key charset so the disk cache key gets the same ID bytes on every
     * call.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    private int radius;

    @Override
    public boolean equals(Object o) {
        return o instanceof CenterCropRoundCornerTransform
                && ((CenterCropRoundCornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Example: radius 8 gives ID.hashCode() * 31 + 8; like equals, it varies only with radius.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Appends the radius as four bytes in ByteBuffer's default big-endian order, so radius 8
        // adds 00 00 00 08 after the ID bytes and each radius yields its own disk key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    public CenterCropRoundCornerTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // CenterCrop has already scaled and cropped to outWidth by outHeight, so the rounded
        // rectangle drawn next spans the whole output.
        Bitmap superbitmap = super.transform(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, superbitmap);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Same size as the source, with ARGB_8888 so it has an alpha channel and the corners
        // outside the rounded rectangle can stay transparent; a new bitmap is created when the
        // pool gives none.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the source pixels through the rounded shape; because both bitmaps are
        // the same size, CLAMP only affects the outermost edge pixels.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
