package com.alrotix.fileencryptgg.network.download;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Callback of one DownloadHelper download. While registered it receives the DownloadProgressEvent
 * posted by DownloadResponseBody and passes it to onProgress on the main thread.
 */
public abstract class FileDownloadCallback<T> {

    public abstract void onDownLoadSuccess(T t);

    public abstract void onDownLoadFail(String message);

    /**
     * @param total       length of the body in bytes
     * @param progress    percent of it read so far
     * @param speed       average speed, e.g. "1MB" (per second)
     * @param currentSize bytes read so far
     */
    public abstract void onProgress(int total, int progress, String speed, long currentSize);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressEvent(DownloadProgressEvent event) {
        onProgress(event.total, event.progress, event.speed, event.totalDownByte);
    }

    public void registerProgressEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegisterProgressEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Writes the stream to savePath/fileName through a ".temp" file that gets the final name only
     * after the whole stream was read, so a broken download never carries the final name.
     * Closes the stream. Returns the final file.
     */
    public File saveFile(InputStream is, String savePath, String fileName) throws IOException {
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream out = null;
        File targetFile;
        try {
            File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File targetTempFile = new File(dir, fileName + ".temp");
            //这个临时文件可能存在,那就先删除
            if (targetTempFile.exists()) {
                targetTempFile.delete();
            }
            out = new FileOutputStream(targetTempFile);
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            out.close();
            out = null;
            targetFile = new File(dir, fileName);
            //如果该目标文件存在,重命名会失败,先删除
            if (targetFile.exists()) {
                targetFile.delete();
            }
            if (!targetTempFile.renameTo(targetFile)) {
                throw new IOException("cannot rename " + targetTempFile + " to " + targetFile);
            }
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return targetFile;
    }
}
