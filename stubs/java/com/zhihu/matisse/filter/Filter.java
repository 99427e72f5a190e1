/*
 * Stand-in for com.zhihu.matisse.filter.Filter: the library is not served by any registry
 * reachable here. Members the app uses only: the constant K and the class itself, which the app's
 * activity.GifSizeFilter extends (passed to SelectionCreator.addFilter).
 *
 * A subclass names the types it looks at (constraintTypes) and answers filter(context, item):
 * null when the item may be picked, or an IncapableCause telling why not. The picker asks every
 * filter before it selects an item.
 */
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {

    /** 1024: sizes are written as e.g. 5 * K * K bytes. */
    public static final int K = 1024;

    /**
     * The types this filter looks at.
     */
    protected abstract Set<MimeType> constraintTypes();

    /**
     * @return null when the item may be picked, otherwise why not
     */
    public abstract IncapableCause filter(Context context, Item item);

    /**
     * Whether the item is of one of {@link #constraintTypes()}; a filter lets other items pass.
     */
    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.matches(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
