/*
 * Stand-in for com.zhihu.matisse.listener.OnSelectedListener: the library is not served by any
 * registry reachable here. Set by the app with SelectionCreator.setOnSelectedListener (a lambda),
 * which ignores it: the picker reports the selection only in its result, so it is never called.
 */
package com.zhihu.matisse.listener;

import android.net.Uri;

import java.util.List;

public interface OnSelectedListener {

    void onSelected(List<Uri> uriList, List<String> pathList);
}
