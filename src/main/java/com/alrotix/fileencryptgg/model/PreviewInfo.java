/*
 * Parcelable preview entry carrying a path, an int type and a creation time. Only these three
 * fields travel through a Parcel. As a result encryptFileInfo is always null in a copy rebuilt
 * through CREATOR or readFromParcel.
 */
package com.alrotix.fileencryptgg.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PreviewInfo implements Parcelable {
    /**
     * No constructor fills this; callers assign it directly after creating the object.
     */
    public EncryptFileInfo encryptFileInfo;
    public String path;
    public int type;
    public long createTime;
    public PreviewInfo(String path,int type,long createTime) {
        this.path = path;
        this.type = type;
        this.createTime = createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeInt(this.type);
        dest.writeLong(this.createTime);
    }

    /**
     * Reads the same three values in the same order as writeToParcel, overwriting this instance's
     * path, type and creation time in place.
     */
    public void readFromParcel(Parcel source) {
        this.path = source.readString();
        this.type = source.readInt();
        this.createTime = source.readLong();
    }

    protected PreviewInfo(Parcel in) {
        this.path = in.readString();
        this.type = in.readInt();
        this.createTime = in.readLong();
    }

    public static final Parcelable.Creator<PreviewInfo> CREATOR = new Parcelable.Creator<PreviewInfo>() {
        @Override
        public PreviewInfo createFromParcel(Parcel source) {
            return new PreviewInfo(source);
        }

        @Override
        public PreviewInfo[] newArray(int size) {
            return new PreviewInfo[size];
        }
    };
}
