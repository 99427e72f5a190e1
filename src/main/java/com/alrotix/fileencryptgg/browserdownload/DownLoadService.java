/*
 * Service that runs downloads sent to it by Intent, keeping at most mMaxTask, which is 2, running
 * at once. onStartCommand wraps each DownLoadInfo in a DownLoadTask, with this service as both its
 * task and progress listener, and puts any task beyond the limit in a ready queue. When a task
 * reports finish, it leaves the running queue and getReadyTaskAndStart starts waiting tasks in
 * first-in order. Progress reports set the stored state through BrowserDownLoadMng (3 on error, 2
 * on done) and are passed on as local broadcasts, which DownloadHelper turns back into listener
 * calls.
 */
package com.alrotix.fileencryptgg.browserdownload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alrotix.fileencryptgg.BLL.BrowserDownLoadMng;
import com.alrotix.fileencryptgg.browserdownload.callback.DownloadListener;
import com.alrotix.fileencryptgg.browserdownload.callback.DownloadTaskListener;

import java.util.ArrayDeque;

public class DownLoadService extends Service implements DownloadTaskListener, DownloadListener {
    //正在下载的队列
    private final ArrayDeque<DownLoadTask> mDownLoadingDeque = new ArrayDeque<>();
    //准备下载的队列,从前面取出，添加到后面
    private final ArrayDeque<DownLoadTask> mDownLoadReadyDeque = new ArrayDeque<>();
    //默认最大下载数为 2
    int mMaxTask = 2;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service restarted by the system can get a null Intent, and then nothing is
        // queued.
        if (intent != null) {
            DownLoadInfo downloadInfo = intent.getParcelableExtra("downLoadInfo");
            //1.初始化DownloadTask
            DownLoadTask downloadTask = new DownLoadTask(downloadInfo,this,this);
            // For example, with two tasks running a third goes to the ready queue and waits for a
            // finish call.
            if (mDownLoadingDeque.size() < mMaxTask) {
                //2.启动下载
                //同时进行
                mDownLoadingDeque.add(downloadTask);
                downloadTask.start(downloadTask.loadInfo.url);
            } else {//加载到等待队列中
                mDownLoadReadyDeque.add(downloadTask);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void getReadyTaskAndStart() {
        if (mDownLoadingDeque.size() < mMaxTask) {
            // count is the number of free slots, capped by the number of tasks waiting; with 1
            // running and 3 ready, count is 1, and with 0 ready it is 0.
            int count = mMaxTask - mDownLoadingDeque.size();
            if (mDownLoadReadyDeque.size() < count) {
                count = mDownLoadReadyDeque.size();
            }
            //补全任务
            for (int i=0; i<count; i++) {
                // getFirst only peeks: the head is added, started and then removed, so each pass
                // of the loop handles the next waiting task.
                mDownLoadingDeque.add(mDownLoadReadyDeque.getFirst());
                //启动下载队列中的任务
                mDownLoadReadyDeque.getFirst().start(mDownLoadReadyDeque.getFirst().loadInfo.url);
                //删除准备下载的第一个任务
                mDownLoadReadyDeque.removeFirst();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only driven through
        // startService.
        return null;
    }

    @Override
    public void finish(DownLoadTask downloadTask) {
            // The lock makes removal and promotion one step when more than one task finishes at
            // the same time.
            synchronized (this) {
                mDownLoadingDeque.remove(downloadTask);
                getReadyTaskAndStart();
            }
    }

    @Override
    public void progress(String id, long progress, long total, boolean done, boolean error, boolean pause) {
        Intent intent = new Intent();
        // Error wins over pause and done; the codes 3 and 2 follow DownLoadInfo's state list
        // (failed and completed).
        if(error){
            BrowserDownLoadMng.update(id,3);
            intent.setAction("RECEIVER_ERROR");
        }else if(pause){
            intent.setAction("RECEIVER_PASUE");
        }else{
            if (done){
                BrowserDownLoadMng.update(id,2);
            }
            intent.setAction("RECEIVER_DOWNNING");
        }
        // The action names and these extra keys must match the strings read by DownloadHelper's
        // receiver, including the spelling RECEIVER_PASUE.
        intent.putExtra("key", id);
        intent.putExtra("read", progress);
        intent.putExtra("total", total);
        intent.putExtra("iscomplete", done);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
