/*
 * Stand-in for com.zhihu.matisse.listener.OnSelectedListener: the library is not served by any
 * registry reachable here. Set by the app with SelectionCreator.setOnSelectedListener (a lambda).
 */
package com.zhihu.matisse.listener;

import android.net.Uri;

import java.util.List;

public interface OnSelectedListener {

    /**
     * Called by the picker each time the selection changes, with the selected items in the order
     * they were picked.
     */
    void onSelected(List<Uri> uriList, List<String> pathList);
}
