/*
 * Holds one page entry (index, URL, title, display time text and creation time) and can be passed
 * between Android components as a Parcelable. Android rebuilds instances through CREATOR, which
 * calls the Parcel constructor. A Parcel carries no field names, so that constructor and
 * writeToParcel must list the same fields in the same order.
 */
package com.alrotix.fileencryptgg.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BrowserHistoryAndSignRecord implements Parcelable {
    private int mIndex = 0;
    private String url = "";
    private String title = "";
    /**
     * titleTime is not written to the Parcel, so a copy rebuilt through CREATOR holds this
     * initializer value and callers must set it again.
     */
    private String titleTime = "";
    private long mCreateTime;

    public BrowserHistoryAndSignRecord() {

    }

    /**
     * Reads int, string, string, long, mirroring writeToParcel; adding a field means adding it at
     * the same position in both, or every later read picks up the wrong value.
     */
    public BrowserHistoryAndSignRecord(Parcel in) {
        mIndex = in.readInt();
        url = in.readString();
        title = in.readString();
        mCreateTime = in.readLong();
    }

    public String getTitleTime() {
        return titleTime;
    }

    public void setTitleTime(String titleTime) {
        this.titleTime = titleTime;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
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
        dest.writeInt(mIndex);
        dest.writeString(url);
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

    public static final Creator<BrowserHistoryAndSignRecord> CREATOR = new Creator<BrowserHistoryAndSignRecord>() {
        @Override
        public BrowserHistoryAndSignRecord createFromParcel(Parcel in) {
            return new BrowserHistoryAndSignRecord(in);
        }

        @Override
        public BrowserHistoryAndSignRecord[] newArray(int size) {
            return new BrowserHistoryAndSignRecord[size];
        }
    };
}
