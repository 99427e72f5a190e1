package com.alrotix.fileencryptgg.BLL;

/**
 * Holder for one file's metadata. All fields are public and can be changed after construction.
 */
public class CloudFileInfo {
    public String filemd5;
    public String md5;
    public String origin_path;
    public String origin_filename;
    public String foldername;
    public int type;
    public float size;
    public long createTime;
    public long importTime;
    public long videoDuration;
    public String encrypt;

    public CloudFileInfo(String filemd5, String md5, String origin_path
    , String origin_filename, String foldername, int type, float size
            , long createTime, long importTime, long videoDuration, String encrypt) {
        this.filemd5					= filemd5;
        this.md5					    = md5;
        this.origin_path				= origin_path;
        this.origin_filename			= origin_filename;
        this.foldername					= foldername;
        this.type						= type;
        this.size						= size;
        this.createTime					= createTime;
        this.importTime					= importTime;
        this.videoDuration				= videoDuration;
        this.encrypt					= encrypt;
    }

    /**
     * Equality uses only filemd5, foldername, origin_filename and type. md5, path, size, times and
     * encrypt are ignored. A non-CloudFileInfo argument throws ClassCastException. A null compared
     * field throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        CloudFileInfo other = (CloudFileInfo) o;
        return this.filemd5.equals(other.filemd5) &&
                this.foldername.equals(other.foldername) &&
                this.origin_filename.equals(other.origin_filename) &&
                this.type == other.type;
    }

    @Override
    public String toString() {
        // md5, importTime, videoDuration and encrypt are left out of this text, and createTime is
        // shown as time.
        return "CloudFileInfo{" +
                "filemd5='" + filemd5 + '\'' +
                ", origin_path='" + origin_path + '\'' +
                ", origin_filename='" + origin_filename + '\'' +
                ", foldername='" + foldername + '\'' +
                ", type=" + type +
                ", size=" + size +
                ", time=" + createTime +
                '}';
    }
}
