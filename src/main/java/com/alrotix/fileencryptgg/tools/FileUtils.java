package com.alrotix.fileencryptgg.tools;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import org.apache.commons.codec1.binary.Base64;

import com.google.common.io.ByteStreams;

/**
 * File helpers. Sizes are in KB (bytes / 1024), the unit EncryptFileInfo.filesize and the cloud
 * quota use.
 */
public class FileUtils {
    //主题图片保存的目录，ChangeThemeActivity从这里列出主题
    private static final String THEME_DIR = "themeimage";

    /**
     * Copies from to to, creating the parent folders of to. False if anything fails.
     */
    public static boolean copyFile(File from, File to) {
        if (from == null || !from.isFile()) {
            return false;
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Size of the file in KB, 0 if it does not exist.
     */
    public static float getFileSize(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return 0f;
        }
        return file.length() / 1024f;
    }

    /**
     * The md5 of the file's Base64 text, as AppUtils.md5(new Base64().encodeToString(bytes), "utf-8")
     * gives it: the source and cloud md5 of a stored file. It is read in pieces of whole 3-byte
     * groups (whose Base64 texts join to the whole file's), so that a long video is never held in
     * memory at once. An unreadable file counts as empty.
     */
    public static String base64Md5(String path) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try {
                in = new FileInputStream(path);
                byte[] buf = new byte[3 * 8192];
                int len;
                while ((len = ByteStreams.read(in, buf, 0, buf.length)) > 0) {
                    digest.update(new Base64().encodeToString(Arrays.copyOf(buf, len)).getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                e.printStackTrace();
                digest.reset();
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            close(in);
        }
    }

    public static void removeFile(String path) {
        removeFile(new File(path));
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void removeFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    removeFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * A new file for a theme image in the app's theme folder, named by the timestamp.
     */
    public static File getThemeFile(Context context, long timestamp) {
        File dir = context.getExternalFilesDir(THEME_DIR);
        if (dir == null) {
            dir = new File(context.getFilesDir(), THEME_DIR);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, timestamp + ".jpg");
    }

    /**
     * Writes content as UTF-8 to dirPath/fileName, replacing the file; creates dirPath.
     */
    public static void writefile(String dirPath, String fileName, String content) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(new File(dir, fileName));
        try {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } finally {
            out.close();
        }
    }

    static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
