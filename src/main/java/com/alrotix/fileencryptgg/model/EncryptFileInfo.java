/*
 * Mutable, Parcelable description of one entry in an encrypted file list: names, MIME type,
 * several md5 strings, folder data, size, cloud status, progress, video duration and flags.
 * Instances come from the full constructor, from the three-argument constructor that builds a list
 * item from a path, or from the Parcel constructor that CREATOR calls. equals and hashCode cover
 * only names, paths, md5 values, file type and size. Changing selection, progress, cancel or cloud
 * state therefore never changes whether two instances are equal.
 */
package com.alrotix.fileencryptgg.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class EncryptFileInfo implements Parcelable{

    /**
     * Parameter order differs from the Parcel order: ischeck comes before cloudfilemd5 here, while
     * writeToParcel writes cloudfilemd5 first, so match values by name, not by position, when
     * copying between the two.
     */
    public EncryptFileInfo(long create_time, long import_time, String filename, String original_filename, String minetype, String md5, String foldermd5, String foldername, String original_path, String originalfilemd5, String encrypt_name, boolean ischeck, String cloudfilemd5, int filetype, float filesize, int iscloud, boolean iscancel, int type, int progress, long videoDuration, int encrypt) {
        this.create_time = create_time;
        this.import_time = import_time;
        this.filename = filename;
        this.original_filename = original_filename;
        this.minetype = minetype;
        this.md5 = md5;
        this.foldermd5 = foldermd5;
        this.foldername = foldername;
        this.original_path = original_path;
        this.originalfilemd5 = originalfilemd5;
        this.encrypt_name = encrypt_name;
        this.ischeck = ischeck;
        this.cloudfilemd5 = cloudfilemd5;
        this.filetype = filetype;
        this.filesize = filesize;
        this.iscloud = iscloud;
        this.iscancel = iscancel;
        this.type = type;
        this.progress = progress;
        this.videoDuration = videoDuration;
        this.encrypt = encrypt;
    }

    public long create_time;
    public long import_time;//导入时间
    public String filename;//加密文件名称
    public String original_filename;//文件原名称
    public String minetype;//文件类型
    public String md5;
    public String foldermd5;
    public String foldername;
    public String original_path;//原始文件路径
    public String originalfilemd5;//文件原始md5
    public String encrypt_name;//文件原始key
    public String cloudfilemd5;//文件云端名称md5
    public boolean ischeck;
    public int filetype;
    /**
     * Stored as a float, so whole numbers above 16,777,216 are not all exactly representable;
     * equals compares it with Float.compare.
     */
    public float filesize;
    public int iscloud; //文件类型。0.已经备份在云端的文件，1，待上传云端文件，2.待下载云端文件，3.正在上传文件，4正在下载文件
    public boolean iscancel; //上传下载是否有取消操作
    public int type; //0为文件，1为分割线
    public int progress;
    public int encrypt;//1为加密文件;

    public long videoDuration; //视频文件时长

    @Override
    public String toString() {
        return "EncryptFileInfo{" +
                "filename='" + filename + '\'' +
                ", original_filename='" + original_filename + '\'' +
                ", minetype='" + minetype + '\'' +
                ", md5='" + md5 + '\'' +
                ", foldermd5='" + foldermd5 + '\'' +
                ", foldername='" + foldername + '\'' +
                ", original_path='" + original_path + '\'' +
                ", originalfilemd5='" + originalfilemd5 + '\'' +
                ", encrypt_name='" + encrypt_name + '\'' +
                ", filetype=" + filetype +
                ", filesize=" + filesize +
                ", cloudfilemd5='" + cloudfilemd5 + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // base instance, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        EncryptFileInfo that = (EncryptFileInfo) o;

        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        // Objects.equals accepts null on either side, and two nulls count as equal.
        return filetype == that.filetype &&
                java.lang.Float.compare(that.filesize, filesize) == 0 &&
                Objects.equals(filename, that.filename) &&
                Objects.equals(original_filename, that.original_filename) &&
                Objects.equals(minetype, that.minetype) &&
                Objects.equals(md5, that.md5) &&
                Objects.equals(foldermd5, that.foldermd5) &&
                Objects.equals(foldername, that.foldername) &&
                Objects.equals(original_path, that.original_path) &&
                Objects.equals(originalfilemd5, that.originalfilemd5) &&
                Objects.equals(encrypt_name, that.encrypt_name) &&
                Objects.equals(cloudfilemd5, that.cloudfilemd5);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the twelve fields equals compares, so equal objects get equal hashes;
        // filesize is boxed to Float, whose hash agrees with Float.compare.
        return Objects.hash(filename, original_filename, minetype, md5, foldermd5, foldername, original_path, originalfilemd5, encrypt_name, cloudfilemd5, filetype, filesize);
    }

    /**
     * TYPE_FILE and TYPE_TITLE name the two values the type field takes.
     */
    public static final int TYPE_FILE = 0;
    public static final int TYPE_TITLE = 1;
    /**
     * Only filename, ischeck and type are set; every other field keeps its default of null, 0 or
     * false. Because type and ischeck are not compared, new EncryptFileInfo("a", true, TYPE_FILE)
     * equals new EncryptFileInfo("a", false, TYPE_TITLE).
     */
    public EncryptFileInfo(String path,boolean isselect,int type){
        this.filename = path;
        this.ischeck = isselect;
        this.type = type;
    }

    /**
     * Reads the same sequence writeToParcel writes, turning each boolean byte back with non-zero
     * meaning true; any change must be made in both places.
     */
    public EncryptFileInfo(Parcel in) {
        create_time = in.readLong();
        import_time = in.readLong();
        filename = in.readString();
        original_filename = in.readString();
        minetype = in.readString();
        md5 = in.readString();
        foldermd5 = in.readString();
        foldername = in.readString();
        original_path = in.readString();
        originalfilemd5 = in.readString();
        encrypt_name = in.readString();
        cloudfilemd5 = in.readString();
        ischeck = in.readByte() != 0;
        filetype = in.readInt();
        filesize = in.readFloat();
        iscloud = in.readInt();
        iscancel = in.readByte() != 0;
        type = in.readInt();
        progress = in.readInt();
        videoDuration = in.readLong();
        encrypt = in.readInt();
    }

    public static final Creator<EncryptFileInfo> CREATOR = new Creator<EncryptFileInfo>() {
        @Override
        public EncryptFileInfo createFromParcel(Parcel in) {
            return new EncryptFileInfo(in);
        }

        @Override
        public EncryptFileInfo[] newArray(int size) {
            return new EncryptFileInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(create_time);
        dest.writeLong(import_time);
        dest.writeString(filename);
        dest.writeString(original_filename);
        dest.writeString(minetype);
        dest.writeString(md5);
        dest.writeString(foldermd5);
        dest.writeString(foldername);
        dest.writeString(original_path);
        dest.writeString(originalfilemd5);
        dest.writeString(encrypt_name);
        dest.writeString(cloudfilemd5);
        // Each boolean is written as one byte, 1 or 0, because the Parcel constructor reads it
        // back with readByte.
        dest.writeByte((byte) (ischeck ? 1 : 0));
        dest.writeInt(filetype);
        dest.writeFloat(filesize);
        dest.writeInt(iscloud);
        dest.writeByte((byte) (iscancel ? 1 : 0));
        dest.writeInt(type);
        dest.writeInt(progress);
        dest.writeLong(videoDuration);
        dest.writeInt(encrypt);
    }
}
