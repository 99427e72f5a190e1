/*
 * Checks GIFs offered in the media picker and refuses any that are too small in either dimension
 * or too large in bytes, with a dialog message, while letting every other item through. filter
 * takes the picture size from the picker item, reads it from the GIF's header when that size is
 * unknown, and then compares it with the limits given to the constructor.
 */
package com.alrotix.fileencryptgg.activity;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.InputStream;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * Picker filter that refuses GIFs narrower than minWidth or lower than minHeight pixels, or larger
 * than maxSize bytes. Other items pass.
 */
public class GifSizeFilter extends Filter {

    /**
     * Limits set once in the constructor: the smallest width and height in pixels, and the largest
     * size in bytes.
     */
    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return Collections.unmodifiableSet(EnumSet.of(MimeType.GIF));
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // Returns null, meaning no objection, when needFiltering decides the item is not one of
        // the types to be checked.
        if (!needFiltering(context, item)) {
            return null;
        }
        int width = item.width;
        int height = item.height;
        if (width <= 0 || height <= 0) {
            // MediaStore does not know the size: read it from the file's header
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(item.getContentUri())) {
                // With inJustDecodeBounds set, only the header is read and no bitmap is kept. If
                // decoding fails, outWidth and outHeight stay at -1, so the item is refused
                // whenever the minimums are zero or more.
                BitmapFactory.decodeStream(in, null, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
            width = options.outWidth;
            height = options.outHeight;
        }
        // A size exactly equal to mMaxSize still passes.
        if (width < mMinWidth || height < mMinHeight || item.size > mMaxSize) {
            // The byte limit is shown after integer division by K*K, so any limit below K*K shows
            // as 0.
            return new IncapableCause(IncapableCause.DIALOG, String.format(Locale.getDefault(),
                    "GIFs must be at least %dx%d pixels and at most %d MB.",
                    mMinWidth, mMinHeight, mMaxSize / (K * K)));
        }
        return null;
    }
}
