/*
 * Glide transformation that center-crops a bitmap to the requested size, then passes it to
 * BlurBitmapUtil with a radius value of 25 and half the output dimensions. All instances are
 * equal, and they share one hash and one disk cache key built from the class ID alone. Glide
 * therefore reuses cached results whatever Context each instance holds.
 */
package com.alrotix.fileencryptgg.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.alrotix.fileencryptgg.tools.BlurBitmapUtil;

import java.security.MessageDigest;

//自定义模糊
public class GlideBlurTransformation extends CenterCrop {
    private static final String ID = "com.alrotix.fileencryptgg.model.GlideBlurTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    private Context context;

    public GlideBlurTransformation(Context context) {
        this.context = context;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);

        return blur(bitmap, outWidth, outHeight);
    }

    private Bitmap blur(Bitmap bitmap, int width, int height) {
        // The halved dimensions are truncated to int: a 301 by 200 request passes 150 by 100.
        return BlurBitmapUtil.getInstance().blurBitmap(context, bitmap, 25.0f, (int)(width * 0.5), (int)(height * 0.5));
    }
}
