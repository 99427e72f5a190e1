/*
 * Mutable row model for one history entry: an index, a title, a URL, time text and a selection
 * flag, all public and set by one constructor.
 */
package com.alrotix.fileencryptgg.model;

public class BrowHisItem {
    public int index;
    public String title;
    public String url;
    public String time;
    public boolean isCheck;

    public BrowHisItem(int index, String title, String url, String time, boolean isCheck) {
        this.index = index;
        this.title = title;
        this.url = url;
        this.time = time;
        this.isCheck = isCheck;
    }

}
