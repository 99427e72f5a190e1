/*
 * Mutable model of one folder entry: name, creation time, type, name md5, file count, selection
 * flag, anniversary flag and a cloud flag. Two instances are equal when type, filename and md5
 * match, and hashCode uses the same three fields. They can therefore serve as set or map keys
 * while their selection, count or cloud flags change.
 */
package com.alrotix.fileencryptgg.model;

import java.util.Objects;

public class FileInfo {
    public boolean isCloud;
    /**
     * Leaves isCloud at false; use the eight-argument constructor to set it.
     */
    public FileInfo(String filename, long createtime, int type, String md5, int filecount, boolean isselected,int anniversary) {
        this.filename = filename;
        this.createtime = createtime;
        this.type = type;
        this.md5 = md5;
        this.filecount = filecount;
        this.isselected = isselected;
        this.anniversary = anniversary;
    }

    public FileInfo(String filename, long createtime, int type, String md5, int filecount, boolean isselected,int anniversary, boolean isCloud) {
        this.filename = filename;
        this.createtime = createtime;
        this.type = type;
        this.md5 = md5;
        this.filecount = filecount;
        this.isselected = isselected;
        this.anniversary = anniversary;
        this.isCloud = isCloud;
    }

    public long createtime;
    public String filename;//文件夹名称
    public int type; //文件夹类型
    public int anniversary; //周年纪念日。0，否，1，是
    public String md5; //文件夹名称md5
    public int filecount;
    public boolean isselected;

    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true; //地址相等
        }
        if(!(obj instanceof FileInfo)){
            return false;//类型不相等
        }

        // The check below needs this object's filename and md5 to be non-null or it throws; if the
        // other object's are null, equals simply returns false.
        FileInfo file = (FileInfo)obj;
        //属性相同
        if(this.type == file.type && this.filename.equals(file.filename) && this.md5.equals(file.md5)){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(filename,md5,type);
    }
}
