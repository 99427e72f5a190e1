package com.alrotix.fileencryptgg.browserdownload.callback;

import com.alrotix.fileencryptgg.browserdownload.DownLoadTask;

/**
 * Told when a task stops running (done, failed or paused), so its slot can be given to the next
 * waiting task.
 */
public interface DownloadTaskListener {
    void finish(DownLoadTask task);
}
