/*
 * Mutable row model for one download history entry, with every field public and filled by one
 * constructor in declared order. progress, downLoadedSize and fileSize are stored independently,
 * so callers must set all three together for them to agree.
 */
package com.alrotix.fileencryptgg.model;

public class BrowDownLoadHisItem {
    public String key;//唯一可定位某个条目的key
    public String fileName;
    public String url;
    public String time;
    public int progress;
    public int state;
    public long fileSize;
    public long downLoadedSize;
    public String mimeType;
    public boolean isCheck;

    public BrowDownLoadHisItem(String key, String fileName, String url,  String time, int progress, int state, long fileSize, long downLoadedSize, String mimeType, boolean isCheck) {
        this.key = key;
        this.fileName = fileName;
        this.url = url;
        this.time = time;
        this.progress = progress;
        this.state = state;
        this.fileSize = fileSize;
        this.downLoadedSize = downLoadedSize;
        this.mimeType = mimeType;
        this.isCheck = isCheck;
    }
}
