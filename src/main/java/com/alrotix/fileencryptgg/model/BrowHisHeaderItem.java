/*
 * Immutable header model holding one time string, typed as a StickyHeaderModel.
 */
package com.alrotix.fileencryptgg.model;

import com.yuyang.stickyheaders.StickyHeaderModel;

public class BrowHisHeaderItem implements StickyHeaderModel {
    public final String time;

    public BrowHisHeaderItem(String time) {
        this.time = time;
    }


}
