/*
 * Plain holder for one file's upload details: its md5 values, original path and display name,
 * folder, type code, size, time and a cancelled flag. The constructor copies each argument into
 * the public field of the same name, and every field stays public and mutable.
 */
package com.alrotix.fileencryptgg.BLL;

public class UpCloudFileInfo {

		public String filemd5;// 文件的md5
		public String md5;// 密钥的md5
		public String origin_path; // 图片原始路径f_original_path
		public String origin_filename;//显示图片的名称
		public String foldername;// 文件夹名称
		public int type;// 图片的类型
		public float size; // 文件大小
		public long time; // 时间
		public boolean iscancel; // 当前图片是否被取消过
		
		public UpCloudFileInfo(String filemd5, String md5, String origin_path, String origin_filename,
				String foldername, int type, float size, long time, boolean iscancel) {
			this.filemd5 = filemd5;
			this.md5 = md5;
			this.origin_path = origin_path;
			this.origin_filename = origin_filename;
			this.foldername = foldername;
			this.type = type;
			this.size = size;
			this.time = time;
			this.iscancel = iscancel; 
		}
		

	}
