/*
 * One HTTP download that appends to its target file and resumes from the bytes already on disk.
 * start builds an OkHttp client whose DownloadInterceptor gets this task as its progress listener,
 * asks LoadApi for the bytes from the current file length onward, and streams the body to disk on
 * the io scheduler. Progress is passed to the DownloadListener, and a done report tells the
 * DownloadTaskListener to free the running slot. A MessagePauseEvent with this task's key stops
 * the writing and cancels the request. The task registers with EventBus when it is built and
 * unregisters on pause, error or completion.
 */
package com.alrotix.fileencryptgg.browserdownload;

import android.util.Log;

import com.alrotix.fileencryptgg.browserdownload.callback.DownloadListener;
import com.alrotix.fileencryptgg.browserdownload.callback.DownloadProgressListener;
import com.alrotix.fileencryptgg.browserdownload.callback.DownloadTaskListener;
import com.alrotix.fileencryptgg.browserdownload.core.DownloadInterceptor;
import com.alrotix.fileencryptgg.model.MessagePauseEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownLoadTask implements DownloadProgressListener {
    //下载信息
    public DownLoadInfo loadInfo;
    //下载任务列表
    public DownloadTaskListener downloadTaskListener;
    //下载进度变化的监听
    public DownloadListener downloadListener;

    //线程信息
    public Disposable mDisposable;
    //是否为取消
    private boolean isPause;
    //是否下载完成
    private boolean isDone;

    /**
     * Registering at construction lets a task that is still waiting in the queue receive a pause
     * event too.
     */
    public DownLoadTask(DownLoadInfo downloadInfo,DownloadTaskListener tasklisten,DownloadListener listener){
        this.loadInfo = downloadInfo;
        this.downloadTaskListener = tasklisten;
        this.downloadListener = listener;
        //未注册时才注册，避免重复注册
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //这里有pause的情况，可能会调用两次，加以判断
    private void unregister(){
        // Pause and completion can both lead here, so the check makes a second call do nothing.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPause(MessagePauseEvent messageWrap){
        // Every live task receives every pause event; only the task whose key matches reacts.
        if(loadInfo.key.equals(messageWrap.key)){
            // The save loop checks this flag before each write, so writing stops at the next chunk
            // that is read.
            isPause = true;
            //等待队列中的任务还未开始，没有mDisposable
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            // A pause is reported with zero progress and the pause flag set.
            downloadListener.progress(loadInfo.key,0,0,false,false,true);
            // finish takes the task out of the service's running queue and lets a waiting task
            // start.
            downloadTaskListener.finish(this);

            if(EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    public void start(String url){
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                //拦截器
                .addInterceptor(new DownloadInterceptor(this))
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // Retrofit needs a base URL to build, but downLoad passes the full address through @Url,
        // which overrides it for absolute URLs.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://downloads.example/")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //如果写的rx的写法 就必须加上 不然报错
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        File file = new File(loadInfo.dirPath, loadInfo.fileName);
        String range;
        long startPos;
        // For example, an existing 5000-byte file gives "bytes=5000-", and save seeks to offset
        // 5000 so the new bytes follow the old ones.
        if (file.exists()){
            range = "bytes=" + file.length() + "-";
            startPos = file.length();
        }else{
            range = "bytes=0-";
            startPos = 0;
        }
        // map runs save on the io thread and yields whether the file exists; onNext ignores that
        // value.
        retrofit.create(LoadApi.class)
                .downLoad(url,range)
                .map(bodys -> save(bodys, startPos, loadInfo.dirPath, loadInfo.fileName).exists())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is kept so that onPause can cancel the request while it
                        // runs.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError","onError: "+e.getMessage());
                        // Failures are reported as an error with zero progress, then the slot is
                        // freed and the EventBus subscription is dropped.
                        downloadListener.progress(loadInfo.key,0,0,false,true,false);
                        //完了，就移除任务列表
                        downloadTaskListener.finish(DownLoadTask.this);
                        //完了，就移除registor
                        unregister();
                    }

                    @Override
                    public void onComplete() {
                        // A stream that ends without a done progress report (the server broke off:
                        // save swallows the read error) is treated as an error, and its running
                        // slot is freed as in onError. Only progress() sets isDone.
                        if(!isDone){//后面调用了没结果才Error
                            downloadListener.progress(loadInfo.key,0,0,false,true,false);
                            downloadTaskListener.finish(DownLoadTask.this);
                        }
                        //完了，就移除registor
                        unregister();
                    }

                });
    }

    //注意导包至import java.io.RandomAccessFile;
    //写入文件
    public File save(ResponseBody body, long startPos, String dirPath, String fileName) {
        InputStream is = body.byteStream();

        File dir = new File(dirPath);
        if (!dir.exists()){
            dir.mkdirs();
        }
        File saveFile = new File(dir, fileName);
        RandomAccessFile fos = null;
        try {
            // Mode "rwd" writes the file's content to storage on every write, and the seek sets
            // where the appended bytes start.
            fos = new RandomAccessFile(saveFile, "rwd");
            //起始点
            fos.seek(startPos);
            byte[] buffer = new byte[1024];
            int len;

            // Each read fills up to 1024 bytes; -1 marks the end of the body.
            while ((len = is.read(buffer)) != -1) {
                // Pause is checked after the read, so the chunk just read is dropped and not
                // written.
                if(isPause){
                    break;
                }
                fos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // The partial file stays on disk, and a later start resumes from its length.
            e.printStackTrace();
        } finally {
            try {
                // Closing the body stream releases the HTTP connection even when writing failed.
                is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The file is returned even after a failed or paused write.
        return saveFile;
    }

    @Override
    public void progress(long progress, long total, boolean done) {
        // This is the callback the interceptor was given; each report goes to the service before
        // isDone is set.
        downloadListener.progress(loadInfo.key,progress,total,done,false,false);
        isDone = done;
        if(done){
            //完了，就移除任务列表
            downloadTaskListener.finish(this);
        }
    }

}
