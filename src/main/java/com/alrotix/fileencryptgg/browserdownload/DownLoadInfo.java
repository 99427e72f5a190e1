/*
 * Parcelable record for one download: its key, target folder and file name, source URL, length, a
 * state code and a MIME type. It travels as an Intent extra to the download service, which
 * rebuilds it through CREATOR. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order and with the same types, or every later value is read shifted.
 */
package com.alrotix.fileencryptgg.browserdownload;

import android.os.Parcel;
import android.os.Parcelable;

public class DownLoadInfo implements Parcelable {
    //唯一标识
    public String key;
    //文件夹路径
    public String dirPath;
    //文件名称
    public String fileName;
    //下载链接
    public String url;
    //文件长度
    public long length;
    //下载状态，用于恢复下载使用，等待完成、下载中，已完成、失败
    public int downloadState;//0 等待 1：下载中 2：已完成 3：失败
    //文件类型
    public String mimeType;

    public DownLoadInfo(String key, String dirPath, String fileName, String url, long length,
                        int downState, String mimeType) {
        this.key = key;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.url = url;
        this.length = length;
        this.downloadState = downState;
        this.mimeType = mimeType;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; a new field must go at the
     * same position in both.
     */
    protected DownLoadInfo(Parcel in) {
        key = in.readString();
        dirPath = in.readString();
        fileName = in.readString();
        url = in.readString();
        length = in.readLong();
        downloadState = in.readInt();
        mimeType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(dirPath);
        dest.writeString(fileName);
        dest.writeString(url);
        dest.writeLong(length);
        dest.writeInt(downloadState);
        dest.writeString(mimeType);

    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this factory by the public static name CREATOR when it unparcels the extra;
     * newArray serves typed arrays.
     */
    public static final Creator<DownLoadInfo> CREATOR = new Creator<DownLoadInfo>() {
        @Override
        public DownLoadInfo createFromParcel(Parcel in) {
            return new DownLoadInfo(in);
        }

        @Override
        public DownLoadInfo[] newArray(int size) {
            return new DownLoadInfo[size];
        }
    };
}
