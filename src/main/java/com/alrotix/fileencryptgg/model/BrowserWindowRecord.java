/*
 * Parcelable record of one window entry: a long index, a key, a URL, a title, display time text
 * and a creation time. CREATOR rebuilds it through the Parcel constructor. That constructor and
 * writeToParcel must list the same five fields in the same order because a Parcel is read by
 * position. titleTime is set only through its setter.
 */
package com.alrotix.fileencryptgg.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BrowserWindowRecord implements Parcelable {
    private long mIndex = 0;
    private String key = "";
    private String url = "";
    private String title = "";
    /**
     * Not parcelled, so after a round trip through a Parcel it is back to this initializer value.
     */
    private String titleTime = "";
    private long mCreateTime;

    public BrowserWindowRecord() {

    }

    /**
     * Order is long index, url, key, title, long creation time; url precedes key here although key
     * is declared first, and writeToParcel follows the same order.
     */
    public BrowserWindowRecord(Parcel in) {
        mIndex = in.readLong();
        url = in.readString();
        key = in.readString();
        title = in.readString();
        mCreateTime = in.readLong();
    }

    public String getTitleTime() {
        return titleTime;
    }

    public void setTitleTime(String titleTime) {
        this.titleTime = titleTime;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getIndex() {
        return mIndex;
    }

    public void setIndex(long index) {
        mIndex = index;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mIndex);
        dest.writeString(url);
        dest.writeString(key);
        dest.writeString(title);
        dest.writeLong(mCreateTime);
    }

    @Override
    public String toString() {
        return "BrowserHistoryRecord{" +
                "mIndex=" + mIndex +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", titleTime='" + titleTime + '\'' +
                ", mCreateTime=" + mCreateTime +
                '}';
    }

    public static final Creator<BrowserWindowRecord> CREATOR = new Creator<BrowserWindowRecord>() {
        @Override
        public BrowserWindowRecord createFromParcel(Parcel in) {
            return new BrowserWindowRecord(in);
        }

        @Override
        public BrowserWindowRecord[] newArray(int size) {
            return new BrowserWindowRecord[size];
        }
    };
}
