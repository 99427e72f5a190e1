/*
 * Stand-in for com.yuyang.stickyheaders.StickyHeaderModel: the library is not served by any
 * registry reachable here. What the app uses only: the marker itself (BrowHisHeaderItem implements
 * it). An item of AdapterDataProvider.getAdapterData() that implements it starts a section, and
 * StickyLinearLayoutManager keeps it drawn at the top while that section is scrolled through.
 */
package com.yuyang.stickyheaders;

public interface StickyHeaderModel {
}
