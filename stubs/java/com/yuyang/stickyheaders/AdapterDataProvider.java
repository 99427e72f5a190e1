/*
 * Stand-in for com.yuyang.stickyheaders.AdapterDataProvider: the library is not served by any
 * registry reachable here. Members the app implements only: getAdapterData() (the RecyclerAdapters
 * of BrowserHistoryAndSignActivity and DownLoadFileActivity).
 */
package com.yuyang.stickyheaders;

import java.util.List;

public interface AdapterDataProvider {

    /**
     * The adapter's items, index for index with its adapter positions; the items that implement
     * {@link StickyHeaderModel} are section headers.
     */
    List<?> getAdapterData();
}
