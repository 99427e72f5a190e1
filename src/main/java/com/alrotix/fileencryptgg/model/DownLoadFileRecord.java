/*
 * Parcelable record of one download entry: index, URL, key, page title, file name, directory path,
 * MIME type, length, creation time and an int download state. CREATOR rebuilds it through the
 * Parcel constructor. That constructor and writeToParcel must list the same ten values in the same
 * order, because a Parcel is read by position with no field names.
 */
package com.alrotix.fileencryptgg.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DownLoadFileRecord implements Parcelable {
    private long mIndex = 0;
    private String key = "";
    private String url = "";
    private String title = "";
    /**
     * Not parcelled: a copy rebuilt from a Parcel holds this initializer value until setTitleTime
     * is called.
     */
    private String titleTime = "";
    private String fileName = "";
    private String mimeType = "";
    private String dirPath = "";
    private long mCreateTime;
    private long length;
    /**
     * Its values are chosen by callers; this class only stores and parcels it as an int.
     */
    private int downloadState;

    public DownLoadFileRecord() {

    }

    /**
     * Order is long index, url, key, title, fileName, dirPath, mimeType, then long creation time,
     * long length and int state; dirPath comes before mimeType here although it is declared after
     * it.
     */
    public DownLoadFileRecord(Parcel in) {
        mIndex = in.readLong();
        url = in.readString();
        key = in.readString();
        title = in.readString();
        fileName = in.readString();
        dirPath = in.readString();
        mimeType = in.readString();
        mCreateTime = in.readLong();
        length = in.readLong();
        downloadState = in.readInt();
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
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

    /**
     * Must stay in step with the Parcel constructor: swapping two string writes would silently
     * swap those values, and a long read as an int would shift every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mIndex);
        dest.writeString(url);
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(fileName);
        dest.writeString(dirPath);
        dest.writeString(mimeType);
        dest.writeLong(mCreateTime);
        dest.writeLong(length);
        dest.writeInt(downloadState);
    }

    /**
     * Leaves out mimeType, length and downloadState, so these do not appear in logged output.
     */
    @Override
    public String toString() {
        return "DownLoadFileRecord{" +
                "mIndex=" + mIndex +
                ", key='" + key + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", titleTime='" + titleTime + '\'' +
                ", fileName='" + fileName + '\'' +
                ", dirPath='" + dirPath + '\'' +
                ", mCreateTime=" + mCreateTime +
                '}';
    }

    public static final Creator<DownLoadFileRecord> CREATOR = new Creator<DownLoadFileRecord>() {
        @Override
        public DownLoadFileRecord createFromParcel(Parcel in) {
            return new DownLoadFileRecord(in);
        }

        @Override
        public DownLoadFileRecord[] newArray(int size) {
            return new DownLoadFileRecord[size];
        }
    };
}
