/*
 * Keeps a per-account local table of cloud files in step with a remote store, and uploads queued
 * encrypted files to that store. Each start, or each reconnect, runs a chain of steps: pending
 * deletions are sent in batches, then pending renames, then the server's file list is fetched and
 * merged into the local table, and only after that does the upload loop run on a single-thread
 * executor. The loop takes files from the UpCloudFileHelper queue, asks the API for a presigned
 * URL, PUTs the file with OkHttp, writes a local row and registers the file with the server. A
 * shared stop flag in UpCloudFileHelper gates every stage: a failure sets it, the loop exits once
 * it is set, and a start or reconnect begins a new chain only when it is set. Progress and results
 * reach the UI as EventBus events, and StateManager holds the running cloud usage total.
 */
package com.alrotix.fileencryptgg.upcloud;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.hjq.toast.Toaster;
import com.alrotix.fileencryptgg.BLL.CloudFileInfo;
import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.SdCardDBHelper;
import com.alrotix.fileencryptgg.BLL.StateManager;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.model.EncryptFileInfo;
import com.alrotix.fileencryptgg.model.UpdateCloudFileMessageEvent;
import com.alrotix.fileencryptgg.model.UpdateCloudSizeMessageEvent;
import com.alrotix.fileencryptgg.model.UpdateFolderEvent;
import com.alrotix.fileencryptgg.network.HttpUtils;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.network.bean.CodeBean;
import com.alrotix.fileencryptgg.network.bean.ErrorFileResultBean;
import com.alrotix.fileencryptgg.network.bean.GetUploadUrlBean;
import com.alrotix.fileencryptgg.network.upload.ProgressRequestBody;
import com.alrotix.fileencryptgg.receiver.NetBroadcastReceiver;
import com.alrotix.fileencryptgg.tools.AppUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is both a started service and the Runnable it hands to its own executor. The lifecycle
 * callbacks and the network listener start the sync chain, and the end of that chain executes this
 * object's run() as the upload loop.
 */
public class UpCloudService extends Service implements Runnable {
    /**
     * Directory that holds the encrypted copies. An upload reads mPath plus the file's
     * encrypt_name. It is set once in onCreate and ends with a slash, so names are appended
     * directly.
     */
    private String mPath;
    /**
     * A new OkHttpClient replaces this one on every onStartCommand. The upload loop uses whichever
     * instance is current when it enqueues a request.
     */
    private OkHttpClient client;
    /**
     * Presigned upload URLs, one slot for each filetype 0 to 3. run() sets all four to null before
     * each file, so only a URL fetched for that file can be used for it.
     */
    private String mPhototoken,mVideotoken,mFiletoken,mAudiotoken;
    /**
     * Taken from the "account" preference. It prefixes every remote object name, and its md5 names
     * the local CLOUD_ table. It is read again on each start and on each reconnect through wifi,
     * or through mobile data when the isWIFI preference is off.
     */
    private String mAccount;
    private NetBroadcastReceiver mReceiver;
    /**
     * Copy of the "isWIFI" preference, which defaults to true. When it is true and only mobile
     * data is connected, uploading is refused.
     */
    private boolean isWIFI;
    /**
     * A single worker thread. A second execute(this) waits behind a loop that is still running
     * instead of running alongside it.
     */
    private ExecutorService executors;
    /**
     * Number of PUT requests started and not yet answered. run() starts a new one only while this
     * is below 3. The loop ends once this and the queue are both 0.
     */
    private final AtomicInteger currentUpCount = new AtomicInteger(0);
    /**
     * Lets the quota-exceeded toast in mHandler show once per chain. It is set back to false
     * whenever a new chain starts.
     */
    private boolean isToast = false;
    /**
     * Set once the turn-on-wifi toast has been shown. Nothing sets it back, so that toast appears
     * at most once for each service instance.
     */
    private boolean isTipOpenWifi;

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver reports 0 for no network, 1 for wifi and 2 for mobile data. The listener
        // below turns those states into stopping or restarting the sync chain.
        mReceiver = new NetBroadcastReceiver();
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        UpCloudService.this.registerReceiver(mReceiver,filter);
        mReceiver.setNetConnectedListener(state -> {
            // The preference is read again on every connectivity change, so a change to it takes
            // effect at the next event.
            isWIFI = AppUtils.getBooleanSP(UpCloudService.this,"isWIFI",true);
            switch (state){
                case 2://手机网络
                    if (isWIFI) {
                        // With the isWIFI preference on, mobile data halts uploading, and the
                        // helper's clearAll is called as well.
                        UpCloudFileHelper.getInstance().setStop(true);
                        UpCloudFileHelper.getInstance().clearAll();
                    } else {
                        mAccount = AppUtils.getStringSP(getApplication(),"account","");
                        // A new chain starts only if the previous one has stopped. While the flag
                        // is clear, a chain is still in progress and is left alone.
                        if (UpCloudFileHelper.getInstance().isStop()) {
                            //重新上传
                            UpCloudFileHelper.getInstance().setStop(false);
                            isToast = false;
                            // The chain always starts with deletions, so the server list fetched
                            // later already reflects them.
                            getDeleteFile();
                        }
                    }
                    break;
                case 1://wifi网络
                    mAccount = AppUtils.getStringSP(getApplication(),"account","");
                    if (UpCloudFileHelper.getInstance().isStop()) {
                        //重新上传
                        UpCloudFileHelper.getInstance().setStop(false);
                        isToast = false;
                        getDeleteFile();
                    }
                    break;
                case 0://无网络
                    // Losing the network only sets the flag. The loop exits at its next check, and
                    // requests already enqueued finish or fail on their own.
                    UpCloudFileHelper.getInstance().setStop(true);
                    break;
            }
        });

        // The path is built from the external storage root and a fixed hidden folder name. The
        // trailing slash lets run() append encrypt_name with no separator.
        mPath = Environment.getExternalStorageDirectory().getPath()
                + "/.AlrotixEncryptDoNotDeletegg/file/";

        // Only one upload loop can run at a time. Concurrency inside the loop comes from OkHttp's
        // asynchronous calls, not from extra threads here.
        executors = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A fresh client is made for every start command, and the previous one is simply replaced.
        initClient();
        isWIFI = AppUtils.getBooleanSP(this,"isWIFI",true);
        mAccount = AppUtils.getStringSP(getApplication(),"account","");
        // Same guard as the connectivity listener. A start command while a chain is active only
        // refreshes the client and the preferences.
        if (UpCloudFileHelper.getInstance().isStop()) {
            //重新上传
            UpCloudFileHelper.getInstance().setStop(false);
            isToast = false;
            getDeleteFile();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void initClient() {
        client = new OkHttpClient();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. The service is used only by starting it.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set first so a running loop leaves at its next check. shutdown then refuses
        // new runs but lets the current one end.
        UpCloudFileHelper.getInstance().setStop(true);
        executors.shutdown();
        // The null check matches onCreate, where the receiver is created and registered together.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    // 获取文件后缀名
    public String getExtension(String filename) {
        // 46 is the char code of '.', so this finds the last dot. For example, "a.tar.GZ" gives
        // "gz". "readme." and "readme" both give "", because a dot must exist and must not be the
        // last character.
        int dot = filename.lastIndexOf(46);
        return dot != -1 && dot < filename.length() - 1 ? filename.substring(dot + 1).toLowerCase() : "";
    }

    /**
     * Upload loop, run on the executor thread. Each pass takes at most one file from the queue,
     * and only while fewer than three uploads are in flight. While three are in flight, the loop
     * keeps cycling without taking a file. It ends when the stop flag is set, either from outside
     * or by the check at the bottom once the queue is empty and nothing is pending.
     */
    @Override
    public void run() {
        while (!UpCloudFileHelper.getInstance().isStop()) {
            if (UpCloudFileHelper.getInstance().getSize() > 0 && currentUpCount.get() < 3) {
                EncryptFileInfo info = UpCloudFileHelper.getInstance().getFile();
                //判断云端使用的总容量
                if ((StateManager.getInstance().getCLOUD_SIZE()+info.filesize) > (StateManager.getInstance().getCLOUD_TOTAL_SIZE()*1024.0F)) {
                    // The toast goes through mHandler so it is shown on the handler's thread, and
                    // isToast limits it to once per chain.
                    mHandler.sendMessage(Message.obtain());
                    EventBus.getDefault().post(new UpdateCloudFileMessageEvent(info,1,0));
                    EventBus.getDefault().post(new UpdateCloudSizeMessageEvent());
                } else {
                    // Labelled block, so the missing-URL case below can skip past the upload with
                    // break from.
                    from:
                    {
                        // Usage is raised before the upload starts, so later files in the same
                        // loop see the reserved amount. Nothing here lowers it again.
                        // getCloudFilelist rebuilds it from the server list on the next chain.
                        StateManager.getInstance().setCLOUD_SIZE(StateManager.getInstance().getCLOUD_SIZE() + info.filesize);
                        int versioncode = AppUtils.getAppVersionNameInt(getApplicationContext());
                        // Remote object name: account, cloud md5, folder and original name joined
                        // by "_", for example "bob_m1_Docs_a.txt". getFileinfo splits names of
                        // this shape back into their parts.
                        String filename = mAccount + "_" + info.cloudfilemd5 + "_" + info.foldername + "_" + info.original_filename;
                        String filepath = mPath + info.encrypt_name;
                        File file = new File(filepath);
                        // The MIME type comes from the extension of the original name. An unknown
                        // or missing extension falls back to application/octet-stream. The same
                        // value is signed in the token request and passed to ProgressRequestBody.
                        String fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(info.original_filename).toLowerCase());
                        if (TextUtils.isEmpty(fileType)) {
                            fileType = "application/octet-stream";
                        }
                        // Clearing all four slots first means a URL left over from an earlier file
                        // can never be used for this one.
                        mPhototoken = mVideotoken = mFiletoken = mAudiotoken = null;
                        // The cases differ only in the bucket constant and in the field that
                        // receives the URL. The sign is the md5 of the request fields as key=value
                        // pairs in alphabetical key order, with Constants.SECRET appended. The
                        // string and the call arguments must change together.
                        switch (info.filetype) {
                            case 0:
                                String imagesource = "bucket=" + Constants.KUIYI_PHOTO_HW + "&file_name=" + filename + "&file_type=" + fileType
                                        + "&lc=" + Constants.LC + "&product_id=" + Constants.PRODUCT_ID_HW + "&version=" + versioncode;
                                String imagemd5 = AppUtils.md5(imagesource + Constants.SECRET, "utf-8");
                                HttpUtils.getApiUrl().getUpToken(Constants.KUIYI_PHOTO_HW,
                                        fileType, filename, Constants.LC, Constants.PRODUCT_ID_HW, versioncode, imagemd5)
                                        .subscribe(new Observer<GetUploadUrlBean>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(GetUploadUrlBean bean) {
                                                // Only result 1 carries a usable presigned URL. Any
                                                // other result, like onError, shows a toast and sets
                                                // the stop flag, so the loop ends after the current
                                                // pass.
                                                if (bean.result == 1) {
                                                    mPhototoken = bean.presignedUrl;
                                                    return;
                                                }
                                                Toaster.show(getApplication().getString(R.string.gettokenerror));
                                                UpCloudFileHelper.getInstance().setStop(true);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Toaster.show(getApplication().getString(R.string.gettokenerror));
                                                UpCloudFileHelper.getInstance().setStop(true);
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                                break;
                            case 1:
                                String videosource = "bucket=" + Constants.KUIYI_VIDEO_HW + "&file_name=" + filename + "&file_type=" + fileType
                                        + "&lc=" + Constants.LC + "&product_id=" + Constants.PRODUCT_ID_HW + "&version=" + versioncode;
                                String videomd5 = AppUtils.md5(videosource + Constants.SECRET, "utf-8");
                                HttpUtils.getApiUrl().getUpToken(Constants.KUIYI_VIDEO_HW,
                                        fileType, filename, Constants.LC, Constants.PRODUCT_ID_HW, versioncode, videomd5)
                                        .subscribe(new Observer<GetUploadUrlBean>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(GetUploadUrlBean bean) {
                                                if (bean.result == 1) {
                                                    mVideotoken = bean.presignedUrl;
                                                    return;
                                                }
                                                Toaster.show(getApplication().getString(R.string.gettokenerror));
                                                UpCloudFileHelper.getInstance().setStop(true);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Toaster.show(getApplication().getString(R.string.gettokenerror));
                                                UpCloudFileHelper.getInstance().setStop(true);
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                                break;
                            case 2:
                                String filesource = "bucket=" + Constants.KUIYI_FILE_HW + "&file_name=" + filename + "&file_type=" + fileType
                                        + "&lc=" + Constants.LC + "&product_id=" + Constants.PRODUCT_ID_HW + "&version=" + versioncode;
                                String filemd5 = AppUtils.md5(filesource + Constants.SECRET, "utf-8");
                                HttpUtils.getApiUrl().getUpToken(Constants.KUIYI_FILE_HW,
                                        fileType, filename, Constants.LC, Constants.PRODUCT_ID_HW, versioncode, filemd5)
                                        .subscribe(new Observer<GetUploadUrlBean>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(GetUploadUrlBean bean) {
                                                if (bean.result == 1) {
                                                    mFiletoken = bean.presignedUrl;
                                                    return;
                                                }
                                                Toaster.show(getApplication().getString(R.string.gettokenerror));
                                                UpCloudFileHelper.getInstance().setStop(true);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Toaster.show(getApplication().getString(R.string.gettokenerror));
                                                UpCloudFileHelper.getInstance().setStop(true);
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                                break;
                            case 3:
                                String audiosource = "bucket=" + Constants.KUIYI_AUDIO_HW + "&file_name=" + filename + "&file_type=" + fileType
                                        + "&lc=" + Constants.LC + "&product_id=" + Constants.PRODUCT_ID_HW + "&version=" + versioncode;
                                String audiomd5 = AppUtils.md5(audiosource + Constants.SECRET, "utf-8");
                                HttpUtils.getApiUrl().getUpToken(Constants.KUIYI_AUDIO_HW,
                                        fileType, filename, Constants.LC, Constants.PRODUCT_ID_HW, versioncode, audiomd5)
                                        .subscribe(new Observer<GetUploadUrlBean>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(GetUploadUrlBean bean) {
                                                if (bean.result == 1) {
                                                    mAudiotoken = bean.presignedUrl;
                                                    return;
                                                }
                                                Toaster.show(getApplication().getString(R.string.gettokenerror));
                                                UpCloudFileHelper.getInstance().setStop(true);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Toaster.show(getApplication().getString(R.string.gettokenerror));
                                                UpCloudFileHelper.getInstance().setStop(true);
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                                break;
                        }
                        // The URL is read as soon as subscribe returns. If none has been stored by
                        // then, uptoken stays null, including for a filetype outside 0 to 3, and
                        // the file is skipped below.
                        String uptoken = mPhototoken;
                        switch (info.filetype) {
                            case 0:
                                uptoken = mPhototoken;
                                break;
                            case 1:
                                uptoken = mVideotoken;
                                break;
                            case 2:
                                uptoken = mFiletoken;
                                break;
                            case 3:
                                uptoken = mAudiotoken;
                                break;
                        }
                        // The counter goes up before the check and the empty-URL branch lowers it
                        // again, so a skipped file leaves the in-flight count unchanged.
                        currentUpCount.incrementAndGet();
                        if (TextUtils.isEmpty(uptoken)) {
                            currentUpCount.decrementAndGet();
                            // State 1 reports the file as not uploaded. The file is not put back
                            // on the queue here.
                            EventBus.getDefault().post(new UpdateCloudFileMessageEvent(info,1,0));
                            break from;
                        }
                        // Each progress callback posts state 2 with the current percentage for
                        // this file, so the UI can follow each upload separately.
                        ProgressRequestBody requestBody = new ProgressRequestBody(file, fileType, percentage -> {
                            //参数为当前上传进度百分比
                            EventBus.getDefault().post(new UpdateCloudFileMessageEvent(info,2,percentage));
                        });
                        // The presigned URL is used as it is, as the target of a PUT whose body is
                        // the encrypted file from mPath.
                        Request request =
                                new Request.Builder().url(uptoken).put(requestBody).build();
                        // enqueue returns at once, which is what lets the loop keep up to three
                        // uploads in progress. The callbacks run on OkHttp's threads, not on the
                        // executor.
                        client.newCall(request).enqueue(new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A failed request only frees its slot. No event is posted, and no
                                // local row is written.
                                currentUpCount.decrementAndGet();
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The slot is freed before the local and server records are
                                // written, so the loop may take the next file meanwhile.
                                currentUpCount.decrementAndGet();
                                if (response.isSuccessful()) {
                                    String encrypt;
                                    // A stored flag of 0 becomes the string "true", and any other
                                    // value becomes "false". addfile uses the same mapping.
                                    if (info.encrypt == 0) {
                                        encrypt = "true";
                                    } else {
                                        encrypt = "false";
                                    }
                                    // The local row is written with isdelete 0 before the server
                                    // is told. If addfile's request errors, it deletes this row
                                    // again.
                                    insertdata(info.videoDuration,info.import_time, info.create_time,
                                            info.cloudfilemd5, info.md5, info.foldername,
                                            info.original_filename, info.filetype,
                                            info.filesize, 0,  encrypt);
                                    addfile(info);
                                }
                                // Closing the response releases the connection whether or not the
                                // upload succeeded.
                                response.close();
                            }
                        });
                    }
                }
            }
            // An empty queue with nothing in flight is the only condition under which the loop
            // stops itself.
            if (UpCloudFileHelper.getInstance().getSize() == 0 && currentUpCount.get() == 0) {
                UpCloudFileHelper.getInstance().setStop(true);
            }
        }
    }

    /**
     * Registers an uploaded file with the server. filesize is cast to int, which drops any
     * fraction (1234.7 becomes 1234), and that same int is both signed and sent. The object name
     * is built exactly as in run() and sent through AppUtils.encode.
     */
    public void addfile(EncryptFileInfo info) {
        int type = info.filetype;
        int filesize = (int)info.filesize;
        String filename = mAccount + "_" + info.cloudfilemd5 + "_" +
                info.foldername + "_" + info.original_filename;
        String encrypt;
        if (info.encrypt == 0) {
            encrypt = "true";
        } else {
            encrypt = "false";
        }
        int versioncode = AppUtils.getAppVersionNameInt(this);
        // Keys run in alphabetical order from createTime2 to video_time, with Constants.SECRET
        // appended before hashing. The values here must be the same ones passed to addFile below.
        // The file name is sent but is not part of this string.
        String mStringBuilder = "createTime2=" + info.create_time +
                "&createTime=" + info.import_time + "&encrypt=" + encrypt + "&file_size=" + filesize + "&file_type=" + type +
                "&lc=" + Constants.LC + "&product_id=" + Constants.PRODUCT_ID_HW + "&username=" + mAccount + "&version=" + versioncode
                + "&video_time=" + info.videoDuration;
        String md5 = AppUtils.md5(mStringBuilder + Constants.SECRET, "utf-8");
        HttpUtils.getApiUrl().addFile(AppUtils.encode(filename), info.videoDuration,
                filesize, info.import_time, info.create_time, type, Constants.LC,
                encrypt, Constants.PRODUCT_ID_HW, mAccount, versioncode, md5)
                .compose(RxHelper.rxud()).subscribe(new Observer<CodeBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CodeBean bean) {
                // Result 1 posts state 4 and a size refresh. Otherwise the server message is
                // shown. Errors remove the local row and post state 1.
                if (bean.result == 1) {
                    EventBus.getDefault().post(new UpdateCloudFileMessageEvent(info,4,0));
                    EventBus.getDefault().post(new UpdateCloudSizeMessageEvent());
                } else {
                    Toaster.show(bean.errMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The row is matched on cloud md5, folder and original name, the same values
                // insertdata stored after the upload.
                String tablename = "CLOUD_" + AppUtils.md5(mAccount, "utf-8");
                SdCardDBHelper.SQLiteDb.execSQL("delete from " + tablename + " where filemd5 = ? and foldername = ? and filename = ?",
                        new Object[]{info.cloudfilemd5, info.foldername, info.original_filename});
                EventBus.getDefault().post(new UpdateCloudFileMessageEvent(info,1,0));
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Inserts one row into the account's CLOUD_ table. The old folder and file names start equal
     * to the current ones, and renamestate starts at 0, so the row joins no rename batch until its
     * state changes. onlyname joins folder and type, for example "Docs" and 2 give "Docs_2". The
     * table name is "CLOUD_" plus the md5 of mAccount, so each account has its own table.
     */
    public void insertdata(long video_time,long import_time, long real_time, String filemd5, String md5, String foldername, String filename,
                           int type, float size, int isdelete, String encrypt) {
        ContentValues resetvalues = new ContentValues();
        resetvalues.put("import_time", import_time);
        resetvalues.put("create_time", real_time);
        resetvalues.put("videoDuration", video_time);
        resetvalues.put("encrypt", encrypt);
        resetvalues.put("filemd5", filemd5);
        resetvalues.put("md5", md5);
        resetvalues.put("foldername", foldername);
        resetvalues.put("oldfoldername", foldername);
        resetvalues.put("filename", filename);
        resetvalues.put("oldfilename", filename);
        resetvalues.put("renamestate", 0);
        resetvalues.put("onlyname", foldername+"_"+type);
        resetvalues.put("filetype", type);
        resetvalues.put("filesize", size);
        resetvalues.put("isdelete", isdelete);
        String tablename = "CLOUD_" + AppUtils.md5(mAccount, "utf-8");
        SdCardDBHelper.SQLiteDb.insert(tablename, null, resetvalues);
    }



    /**
     * 获取被删除的文件
     */
    public void getDeleteFile() {
        // First step of the sync chain. The table is read inside Observable.create and passed
        // through RxHelper.rxud to the observer. A JSONException thrown by put ends the stream in
        // onError, which sets the stop flag.
        Observable.create(emitter -> {
                    String tablename = "CLOUD_" + AppUtils.md5(mAccount, "utf-8");
                    ArrayList<RenameFileInfo> fileList = new ArrayList<>();
                    int countphoto = 0, countvideo = 0, countfile = 0;
                    JSONObject jsonphoto = new JSONObject();
                    JSONObject jsonvideo = new JSONObject();
                    JSONObject jsonfile = new JSONObject();
                    // Every row with a nonzero isdelete is pending removal from the server,
                    // whatever the exact value is.
                    Cursor c = SdCardDBHelper.SQLiteDb.rawQuery("select * from " + tablename + " where isdelete != 0", null);
                    while (c.moveToNext()) {
                        String filemd5 = c.getString(c.getColumnIndexOrThrow("filemd5"));
                        // Old names are used because the server still holds the object under the
                        // name it had before any pending rename.
                        String foldername = AppUtils.encode(c.getString(c.getColumnIndexOrThrow("oldfoldername"))); // 云端 旧的文件夹名称
                        String filename = AppUtils.encode(c.getString(c.getColumnIndexOrThrow("oldfilename"))); // 云端 旧文件名称
                        int type = c.getInt(c.getColumnIndexOrThrow("filetype")); // 0照片 1视频 2加密文件 3音频
                        // Only filetypes 0, 1 and 2 have a case here, so rows of any other type
                        // add nothing to a batch.
                        switch (type) {
                            case 0:
                                // Entries are stored under the keys file0, file1 and so on, and
                                // each value is the full remote object name.
                                jsonphoto.put("file" + countphoto, mAccount + "_" + filemd5 + "_"
                                        + foldername + "_" + filename);
                                countphoto++;
                                // A batch is flushed once it holds 1000 entries: count is added
                                // and the counter starts again. Example: 2500 photo rows give
                                // batches of 1000, 1000 and 500, and the last one is added after
                                // the loop.
                                if (countphoto > 999) {
                                    jsonphoto.put("count", countphoto);
                                    fileList.add(new RenameFileInfo(jsonphoto.toString(), 0));
                                    jsonphoto = new JSONObject();
                                    countphoto = 0;
                                }
                                break;
                            case 1:
                                jsonvideo.put("file" + countvideo, mAccount + "_" + filemd5 + "_"
                                        + foldername + "_" + filename);
                                countvideo++;
                                if (countvideo > 999) {
                                    jsonvideo.put("count", countvideo);
                                    fileList.add(new RenameFileInfo(jsonvideo.toString(), 1));
                                    jsonvideo = new JSONObject();
                                    countvideo = 0;
                                }
                                break;
                            case 2:
                                jsonfile.put("file" + countfile, mAccount + "_" + filemd5 + "_"
                                        + foldername + "_" + filename);
                                countfile++;
                                if (countfile > 999) {
                                    jsonfile.put("count", countfile);
                                    fileList.add(new RenameFileInfo(jsonfile.toString(), 2));
                                    jsonfile = new JSONObject();
                                    countfile = 0;
                                }
                                break;
                        }
                    }
                    c.close();
                    // Each partial batch left over gets its count, and is added only if it holds
                    // at least one entry.
                    jsonphoto.put("count", countphoto);
                    jsonvideo.put("count", countvideo);
                    jsonfile.put("count", countfile);
                    if (countphoto > 0) {
                        fileList.add(new RenameFileInfo(jsonphoto.toString(), 0));
                    }
                    if (countvideo > 0) {
                        fileList.add(new RenameFileInfo(jsonvideo.toString(), 1));
                    }
                    if (countfile > 0) {
                        fileList.add(new RenameFileInfo(jsonfile.toString(), 2));
                    }
                    emitter.onNext(fileList);
                    emitter.onComplete();
                }
        ).compose(RxHelper.rxud())
                .subscribe(new Observer<ArrayList<RenameFileInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<RenameFileInfo> result) {
                        // A non-empty list is sent one batch at a time, starting at index 0. With
                        // nothing to delete, the chain moves straight on to renames.
                        int size = result.size();
                        if (size > 0) {
                            updateDeleteFile(result, size, 0);
                        } else {
                            updateRenameFile();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        UpCloudFileHelper.getInstance().setStop(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends batch i to the delete endpoint. On success it calls itself with i + 1, so batches go
     * out strictly one after another, and after the last one it moves on to renames. A result
     * other than 1, or an error, sets the stop flag and ends the chain there. The bucket defaults
     * to the photo bucket for type 0 and for any unlisted type.
     */
    private void updateDeleteFile(ArrayList<RenameFileInfo> result, int size, int i) {
        // The account from the preferences is used only to strip the prefix in getFileinfo.
        // mAccount is what is signed and sent.
        String account = AppUtils.getStringSP(UpCloudService.this,"account","");
        String reptacle = Constants.KUIYI_PHOTO_HW;
        switch (result.get(i).filetype) {
            case 1:
                reptacle = Constants.KUIYI_VIDEO_HW;
                break;
            case 2:
                reptacle = Constants.KUIYI_FILE_HW;
                break;
            case 3:
                reptacle = Constants.KUIYI_AUDIO_HW;
                break;
        }
        String reptacle2 = Constants.LC;
        int versioncode = AppUtils.getAppVersionNameInt(getApplicationContext());
        // The sign covers bucket, lc, product_id, username and version in that order, plus
        // Constants.SECRET. The batch JSON is sent but is not signed.
        String mStringBuilder = "bucket=" + reptacle + "&lc=" + reptacle2 + "&product_id=" + Constants.PRODUCT_ID_HW +
                "&username=" + mAccount + "&version=" + versioncode;
        String md5 = AppUtils.md5(mStringBuilder + Constants.SECRET, "utf-8");
        HttpUtils.getApiUrl().delete(reptacle, reptacle2, Constants.PRODUCT_ID_HW,
                        mAccount, versioncode, md5, result.get(i).nameinfo)
                .compose(RxHelper.rxud()).subscribe(new Observer<ErrorFileResultBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ErrorFileResultBean bean) {
                String tablename = "CLOUD_" + AppUtils.md5(mAccount, "utf-8");
                if (bean.result == 1) {
                    // errList names the objects the server reports on. Code 612 marks the row
                    // isdelete 1, and any other code marks it 2. Rows are matched on cloud md5 and
                    // file name.
                    List<ErrorFileResultBean.ErrorFileBean> list = bean.errList;
                    for (ErrorFileResultBean.ErrorFileBean fileBean : list) {
                        String file = fileBean.file;
                        int code = fileBean.code;
                        String[] finfo = getFileinfo(file, account);
                        if (code == 612) {
                            SdCardDBHelper.SQLiteDb.execSQL("update " + tablename + " set isdelete = 1 where filemd5 = ? and filename = ?",
                                    new Object[]{finfo[0], finfo[2]});
                        } else {
                            SdCardDBHelper.SQLiteDb.execSQL("update " + tablename + " set isdelete = 2 where filemd5 = ? and filename = ?",
                                    new Object[]{finfo[0], finfo[2]});
                        }
                    }
                    // This removes every row with isdelete 1, including rows already at 1 before
                    // this call. Rows at 2 stay and are sent again by the next getDeleteFile.
                    SdCardDBHelper.SQLiteDb.execSQL("delete from " + tablename + " where isdelete = 1");
                    if (i + 1 < size) {
                        updateDeleteFile(result, size, i + 1);
                    } else {
                        updateRenameFile();
                    }
                } else {
                    UpCloudFileHelper.getInstance().setStop(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                UpCloudFileHelper.getInstance().setStop(true);
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 通过云端返回的数据 获取本地的文件信息
     * @param filename 云端的文件名
     * @param account 本地的account
     * @return 文件MD5 文件夹名称 文件名称
     */
    public String[] getFileinfo(String filename, String account) {
        // The account and one separator character are skipped, then the rest is split on "_".
        // Example: account "bob" and name "bob_m1_Docs_my_notes.txt" give "m1", "Docs" and
        // "my_notes.txt" before decoding, because every part after the second is joined back with
        // "_". A name with fewer than two parts after the prefix throws
        // ArrayIndexOutOfBoundsException.
        String[] finfo = filename.substring(account.length() + 1).split("_");
        String filemd5 = AppUtils.decode(finfo[0]);
        String foldername = AppUtils.decode(finfo[1]);
        StringBuilder name = new StringBuilder();
        for (int j = 2; j < finfo.length; j++) {
            name.append(finfo[j]);
            if (j != finfo.length - 1) {
                name.append("_");
            }
        }
        String filename1 = AppUtils.decode(name.toString());
        return new String[]{filemd5, foldername, filename1};
    }


    @SuppressLint("CheckResult")
    private void updateRenameFile() {
        // fileList is created outside the lambda and filled inside it, and a new list is made on
        // every call.
        ArrayList<RenameFileInfo> fileList = new ArrayList<>();
        // Remote names in this method are built with the preference account, while requests are
        // signed and sent with mAccount.
        String account = AppUtils.getStringSP(UpCloudService.this,"account","");
        Observable.create(emitter -> {
                    String tablename = "CLOUD_" + AppUtils.md5(mAccount, "utf-8");
                    int countphoto = 0, countvideo = 0, countfile = 0;
                    JSONObject jsonphoto = new JSONObject();
                    JSONObject jsonvideo = new JSONObject();
                    JSONObject jsonfile = new JSONObject();
                    // A nonzero renamestate means a rename is pending. That includes rows left at
                    // 2 by an earlier rename the server reported on.
                    Cursor c = SdCardDBHelper.SQLiteDb.rawQuery("select * from " + tablename + " where renamestate != 0", null);
                    while (c.moveToNext()) {
                        String filemd5 = c.getString(c.getColumnIndexOrThrow("filemd5"));
                        String foldername = AppUtils.encode(c.getString(c.getColumnIndexOrThrow("foldername"))); //新的文件夹名称
                        String oldfoldername = AppUtils.encode(c.getString(c.getColumnIndexOrThrow("oldfoldername"))); //旧的文件夹名称
                        String filename = AppUtils.encode(c.getString(c.getColumnIndexOrThrow("filename"))); // 新文件名称
                        String oldfilename = AppUtils.encode(c.getString(c.getColumnIndexOrThrow("oldfilename"))); // 旧文件名称
                        int type = c.getInt(c.getColumnIndexOrThrow("filetype")); // 0照片 1视频 2加密文件
                        switch (type) {
                            case 0:
                                // JSON errors are caught row by row here, so one bad row is
                                // skipped instead of ending the stream.
                                try {
                                    jsonphoto.put("file" + countphoto, account + "_" + filemd5 + "_"
                                            + oldfoldername + "_" + oldfilename);
                                    jsonphoto.put("fileN" + countphoto, account + "_" + filemd5 + "_"
                                            + foldername + "_" + filename);
                                    countphoto++;
                                    if (countphoto > 999) {
                                        jsonphoto.put("count", countphoto);
                                        fileList.add(new RenameFileInfo(jsonphoto.toString(), 0));
                                        jsonphoto = new JSONObject();
                                        countphoto = 0;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                try {
                                    jsonvideo.put("file" + countvideo, account + "_" + filemd5 + "_"
                                            + oldfoldername + "_" + oldfilename);
                                    jsonvideo.put("fileN" + countvideo, account + "_" + filemd5 + "_"
                                            + foldername + "_" + filename);
                                    countvideo++;
                                    if (countvideo > 999) {
                                        jsonvideo.put("count", countvideo);
                                        fileList.add(new RenameFileInfo(jsonvideo.toString(), 1));
                                        jsonvideo = new JSONObject();
                                        countvideo = 0;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 2:
                                try {
                                    jsonfile.put("file" + countfile, account + "_" + filemd5 + "_"
                                            + oldfoldername + "_" + oldfilename);
                                    jsonfile.put("fileN" + countfile, account + "_" + filemd5 + "_"
                                            + foldername + "_" + filename);
                                    countfile++;
                                    if (countfile > 999) {
                                        jsonfile.put("count", countfile);
                                        fileList.add(new RenameFileInfo(jsonfile.toString(), 2));
                                        jsonfile = new JSONObject();
                                        countfile = 0;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                    c.close();
                    jsonphoto.put("count", countphoto);
                    jsonvideo.put("count", countvideo);
                    jsonfile.put("count", countfile);
                    if (countphoto > 0) {
                        fileList.add(new RenameFileInfo(jsonphoto.toString(), 0));
                    }
                    if (countvideo > 0) {
                        fileList.add(new RenameFileInfo(jsonvideo.toString(), 1));
                    }
                    if (countfile > 0) {
                        fileList.add(new RenameFileInfo(jsonfile.toString(), 2));
                    }
                    emitter.onNext(fileList);
                    emitter.onComplete();
                }
        ).compose(RxHelper.rxud())
            .subscribe(new Observer<ArrayList<RenameFileInfo>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ArrayList<RenameFileInfo> result) {
                    // An empty list goes straight to the list fetch, so the chain continues even
                    // when there is nothing to rename.
                    if (result.size() <= 0) {
                        getCloudFilelist();
                    } else {
                        // The counter is set to 0 before any request goes out, and each reply adds
                        // one to it.
                        uprenameindex = 0;
                        for(int i = 0;i< result.size();i++){
                            // Bucket selection matches updateDeleteFile: the photo bucket unless
                            // the batch type is 1, 2 or 3.
                            String reptacle = Constants.KUIYI_PHOTO_HW;
                            switch (result.get(i).filetype) {
                                case 1:
                                    reptacle = Constants.KUIYI_VIDEO_HW;
                                    break;
                                case 2:
                                    reptacle = Constants.KUIYI_FILE_HW;
                                    break;
                                case 3:
                                    reptacle = Constants.KUIYI_AUDIO_HW;
                                    break;
                            }
                            String reptacle2 = Constants.LC;
                            int versioncode = AppUtils.getAppVersionNameInt(getApplicationContext());
                            String mStringBuilder = "bucket=" + reptacle + "&lc=" + reptacle2 + "&product_id=" + Constants.PRODUCT_ID_HW +
                                    "&username=" + mAccount + "&version=" + versioncode;
                            String md5 = AppUtils.md5(mStringBuilder + Constants.SECRET, "utf-8");
                            // j is a final copy of i, so each callback uses the filetype of its
                            // own batch.
                            final int j = i;
                            HttpUtils.getApiUrl().rename(reptacle, reptacle2, Constants.PRODUCT_ID_HW,
                                    mAccount, versioncode, md5, result.get(j).nameinfo)
                                    .compose(RxHelper.rxud()).subscribe(new Observer<ErrorFileResultBean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(ErrorFileResultBean bean) {
                                    String tablename = "CLOUD_" + AppUtils.md5(mAccount, "utf-8");
                                    uprenameindex ++;
                                    if (bean.result == 1) {
                                        List<ErrorFileResultBean.ErrorFileBean> list = bean.errList;
                                        for (ErrorFileResultBean.ErrorFileBean fileBean : list) {
                                            String file = fileBean.file;
                                            int code = fileBean.code;
                                            String[] finfo = getFileinfo(file, account);
                                            // A row the server reports on is set to renamestate 2,
                                            // so it stays pending for the next round. filetype is
                                            // appended to the SQL as a literal number from the
                                            // batch.
                                            SdCardDBHelper.SQLiteDb.execSQL("update " + tablename + " set renamestate = 2 where filemd5 = ?"
                                                    + " and oldfoldername = ? and oldfilename = ? and filetype = " + result.get(j).filetype,
                                                    new Object[]{finfo[0], finfo[1], finfo[2]});
                                        }
                                        // Rows of this type still at 1 are taken as renamed: the
                                        // old names catch up with the current ones, and the state
                                        // goes back to 0.
                                        SdCardDBHelper.SQLiteDb.execSQL("update " + tablename + " set oldfoldername = foldername,oldfilename = filename,renamestate = 0 where renamestate = 1 and filetype = "
                                                 + result.get(j).filetype);
                                        // Replies can arrive in any order, so whichever reply
                                        // brings the count up to the number of batches starts the
                                        // list fetch. Example: with 3 batches, the third reply to
                                        // arrive sees 3 >= 3.
                                        if(uprenameindex>=result.size()){
                                            getCloudFilelist();
                                        }
                                    } else {
                                        UpCloudFileHelper.getInstance().setStop(true);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // An error sets the stop flag and still counts as a reply, but
                                    // does not itself start the list fetch.
                                    UpCloudFileHelper.getInstance().setStop(true);
                                    e.printStackTrace();
                                    uprenameindex ++;
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * Reply counter shared by the rename callbacks. It is set back to 0 at the start of each
     * rename round.
     */
    private int uprenameindex = 0;

    /**
     * Fetches the account's full remote list, rebuilds the usage total from it, and passes the
     * parsed entries to getLocalCloudFile. The body is read as raw JSON: first result and count,
     * then the objects file_0 to file_{count-1}.
     */
    private void getCloudFilelist() {
        String reptacle = Constants.LC;
        int versioncode = AppUtils.getAppVersionNameInt(this);
        String mStringBuilder = "lc=" + reptacle + "&product_id=" + Constants.PRODUCT_ID_HW +
                "&username=" + mAccount + "&version=" + versioncode;
        String md5 = AppUtils.md5(mStringBuilder + Constants.SECRET, "utf-8");
        HttpUtils.getApiUrl().getFileList(reptacle, Constants.PRODUCT_ID_HW, mAccount, versioncode, md5)
                .compose(RxHelper.rxud()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody body) {
                ArrayList<CloudFileInfo> infos = new ArrayList<>();
                int result;
                int count;
                // Usage restarts at 0 and is summed from each entry's size, so it replaces
                // whatever run() had reserved. Example: sizes 100 and 250 leave 350.
                StateManager.getInstance().setCLOUD_SIZE(0.0f);
                try {
                    String json = body.string();
                    JSONObject object = new JSONObject(json);
                    result = object.getInt("result");
                    count = object.getInt("count");
                    // With result 1 and count 0, or with a result other than 0 or 1, infos stays
                    // empty and is still passed to getLocalCloudFile.
                    if (result == 1 && count > 0) {
                        for (int i = 0; i < count; i++) {
                            JSONObject js = object.getJSONObject("file_" + i);
                            String name = js.getString("name");
                            // Remote names are split with mAccount as the prefix here.
                            String[] finfo = getFileinfo(name, mAccount);
                            int type = js.getInt("type");
                            int size = js.getInt("size");
                            StateManager.getInstance().setCLOUD_SIZE(StateManager.getInstance().getCLOUD_SIZE()+size);
                            long time = js.getLong("time");
                            long time2 = js.getLong("time2");
                            long time3 = js.getLong("time3");
                            String encrypt = js.getString("encrypt");
                            // time2, time and time3 take the constructor positions that
                            // create_time, import_time and videoDuration take in
                            // getLocalCloudFile, so the two lists hold comparable values.
                            infos.add(new CloudFileInfo(finfo[0], "", "", finfo[2], finfo[1], type,
                                    (float) size, time2, time, time3,encrypt));
                        }
                    } else if (result == 0) {
                        String failedinfo = object.getString("errInfo");
                        if (failedinfo.equals("InvalidUserName")) {
                            Toaster.show(getString(R.string.invalidnamefailed));
                        } else if (failedinfo.equals("UserNotExist")) {
                            Toaster.show(getString(R.string.invalidnamenotexitsfailed));
                        } else {
                            Toaster.show(getString(R.string.invalidnamenotexitsfailed));
                        }
                        // A result of 0 ends the chain here and sets the stop flag.
                        UpCloudFileHelper.getInstance().setStop(true);
                        return;
                    }

                } catch (Exception e) {
                    // Any parse failure, such as a missing key or a body that is not JSON, stops
                    // the chain with a toast before the local table is touched.
                    e.printStackTrace();
                    UpCloudFileHelper.getInstance().setStop(true);
                    Toaster.show(getString(R.string.invalidcloudnamefailed));
                    return;
                }
                getLocalCloudFile(infos);
            }

            @Override
            public void onError(Throwable e) {
                // A network error also stops the chain before reconciliation, so the local table
                // keeps its current rows.
                UpCloudFileHelper.getInstance().setStop(true);
                e.printStackTrace();
                Toaster.show(getString(R.string.invalidcloudnamefailednetworkerror));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //获取本地的云端文件列表并与云端数据比较
    @SuppressLint("CheckResult")
    private void getLocalCloudFile(ArrayList<CloudFileInfo> list2) {
        // Reconciles the local table with the server list. Server entries missing locally are
        // inserted, and local rows missing from the server are deleted. Membership is decided by
        // ArrayList.contains, and so by CloudFileInfo.equals. An empty list2 therefore removes
        // every local row.
        Observable.create(emitter -> {
            String tablename = "CLOUD_" + AppUtils.md5(mAccount, "utf-8");
            ArrayList<CloudFileInfo> list = new ArrayList<>();
            Cursor c = SdCardDBHelper.SQLiteDb.rawQuery("select * from " + tablename, null);
            while (c.moveToNext()) {
                long create_time = c.getLong(c.getColumnIndexOrThrow("create_time"));
                long import_time = c.getLong(c.getColumnIndexOrThrow("import_time"));
                long video_time = c.getLong(c.getColumnIndexOrThrow("videoDuration"));
                String filemd5 = c.getString(c.getColumnIndexOrThrow("filemd5"));
                // The old names are read because they match the names the server holds, which
                // makes the two lists comparable.
                String foldername = c.getString(c.getColumnIndexOrThrow("oldfoldername"));
                String filename = c.getString(c.getColumnIndexOrThrow("oldfilename"));
                int type = c.getInt(c.getColumnIndexOrThrow("filetype"));
                float size = c.getFloat(c.getColumnIndexOrThrow("filesize"));
                String encrypt = c.getString(c.getColumnIndexOrThrow("encrypt"));
                CloudFileInfo info = new CloudFileInfo(filemd5, "", "", filename, foldername, type,
                        size, create_time, import_time, video_time,encrypt);
                list.add(info);
            }
            //云端数据存在 但是本地云端数据库没有 添加到本地 并忽略文件名称
            for (int j = 0; j < list2.size(); j++) {
                // A server-only entry gets a new md5 column: the md5 of its original name plus the
                // current time in milliseconds. filemd5 keeps the server's value, and isdelete is
                // 0.
                if (!list.contains(list2.get(j))) {
                    long time = System.currentTimeMillis();
                    String newFileMd5 = AppUtils.md5( list2.get(j).origin_filename + time, "utf-8");
                    insertdata(list2.get(j).videoDuration,list2.get(j).importTime,
                            list2.get(j).createTime,list2.get(j).filemd5,newFileMd5,
                            list2.get(j).foldername,list2.get(j).origin_filename,
                            list2.get(j).type, list2.get(j).size,0,
                            list2.get(j).encrypt);
                }
            }
            //本地云端数据库存在数据 但是云端数据不存在 删除之
            for (int j = 0; j < list.size(); j++) {
                // The delete matches create time, cloud md5, old folder, old file name, type and
                // size, all passed as strings.
                if (!list2.contains(list.get(j))) {
                    String create = String.valueOf(list.get(j).createTime);
                    String md5 = list.get(j).filemd5;
                    String foldername = list.get(j).foldername;
                    String filename = list.get(j).origin_filename;
                    String filetype = String.valueOf(list.get(j).type);
                    String filesize = String.valueOf(list.get(j).size);
                    String[] arg = {create, md5, foldername, filename, filetype, filesize};
                    SdCardDBHelper.SQLiteDb.execSQL("delete from " + tablename + " where create_time = ? and filemd5 = ? " +
                            "and oldfoldername = ? and oldfilename = ? and filetype = ? and filesize = ?", arg);
                }
            }
            // The cursor is closed only after both loops. Its rows were already copied into list
            // before the inserts and deletes began.
            c.close();
            emitter.onNext(0);
            emitter.onComplete();
        }).compose(RxHelper.rxud()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {

            }

            @Override
            public void onError(Throwable e) {
                UpCloudFileHelper.getInstance().setStop(true);
                Toaster.show(getString(R.string.invalidlocalcloudnamefailed));
            }

            @Override
            public void onComplete() {
                // The size event comes first, so the UI refreshes usage even if uploading does not
                // start.
                EventBus.getDefault().post(new UpdateCloudSizeMessageEvent());
                // The open flag causes one folder refresh and is then cleared, so later chains
                // skip this event.
                if (UpCloudFileHelper.getInstance().isOpenCloudFun()) {
                    UpCloudFileHelper.getInstance().setOpenCloudFun(false);
                    EventBus.getDefault().post(new UpdateFolderEvent());
                }
                //然后上传
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // getNetworkInfo can return null for a type the device lacks, and the mobile
                // result is checked for null below.
                NetworkInfo mobNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Neither mobile nor wifi is connected, so the service warns and stops without
                // uploading.
                if ((mobNetworkInfo == null || !mobNetworkInfo.isConnected()) && !wifiNetworkInfo.isConnected()) {
                    Toaster.show(getString(R.string.warminternet));
                    UpCloudFileHelper.getInstance().setStop(true);
                } else {
                    // This applies only when wifi is not connected at the same time.
                    if (mobNetworkInfo != null && mobNetworkInfo.isConnected() && !wifiNetworkInfo.isConnected() && isWIFI) {
                        if (!isTipOpenWifi) {
                            isTipOpenWifi = true;
                            Toaster.show(getString(R.string.turnOnWifi));
                        }
                        // Refusing mobile data also sets the stop flag, so the next wifi event can
                        // start a new chain.
                        UpCloudFileHelper.getInstance().setStop(true);
                    }else {
                        // Both checks passed, so the upload loop is queued on the single-thread
                        // executor.
                        executors.execute(UpCloudService.this);
                    }
                }
            }
        });

    }

    /**
     * Built with the no-argument constructor while the service object is being constructed, so it
     * is tied to that thread's Looper, the main thread where Android creates services. run() sends
     * to it from the executor thread, so the toast is shown on the main thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (!isToast) {
                isToast = true;
                Toaster.show(getApplication().getString(R.string.cloudsizeout));
            }
        }
    };

    @SuppressLint("CheckResult")
    private void getallupfile() {
        Environment.getExternalStorageDirectory().getPath();
        Observable.create(emitter -> {
            String tablename = "CLOUD_" + AppUtils.md5(mAccount, "utf-8");
            ArrayList<EncryptFileInfo> list = new ArrayList<>();
            Cursor c = null;
            try {
                c = SdCardDBHelper.SQLiteDb.rawQuery("select * from FILE_MODEL where not exists(select 1 from " + tablename
                        + " where " + tablename + ".filename = FILE_MODEL.filename and " + tablename + ".filemd5 = "
                        + "FILE_MODEL.cloudfilemd5 and " + tablename + ".foldername = FILE_MODEL.foldername) and isrecycle != 2", null);

                while (c.moveToNext()) {
                    long create_time = c.getLong(c.getColumnIndexOrThrow("create_time"));
                    long updata_time = c.getLong(c.getColumnIndexOrThrow("update_time"));
                    long videoDuration = c.getLong(c.getColumnIndexOrThrow("videoDuration"));
                    String file_name = c.getString(c.getColumnIndexOrThrow("filename"));
                    int filetype = c.getInt(c.getColumnIndexOrThrow("filetype"));
                    int isEncrypt = c.getInt(c.getColumnIndexOrThrow("encrypt"));
                    String minetype = c.getString(c.getColumnIndexOrThrow("minetype"));
                    String md5 = c.getString(c.getColumnIndexOrThrow("md5"));
                    String original_path = c.getString(c.getColumnIndexOrThrow("original_path"));
                    String originalfilemd5 = c.getString(c.getColumnIndexOrThrow("originalfilemd5"));
                    String encrypt_name = c.getString(c.getColumnIndexOrThrow("encrypt_name"));
                    String cloudfilemd5 = c.getString(c.getColumnIndexOrThrow("cloudfilemd5"));
                    String foldermd5 = c.getString(c.getColumnIndexOrThrow("foldermd5"));
                    String original_filename = c.getString(c.getColumnIndexOrThrow("original_filename"));
                    String foldername = c.getString(c.getColumnIndexOrThrow("foldername"));
                    float filesize = c.getFloat(c.getColumnIndexOrThrow("filesize"));
                    list.add(new EncryptFileInfo(create_time, updata_time, file_name, original_filename, minetype,
                            md5, foldermd5, foldername, original_path, originalfilemd5, encrypt_name, false,
                            cloudfilemd5, filetype, filesize, 3, false, 0, 0, videoDuration, isEncrypt));
                }
                emitter.onNext(list);
                emitter.onComplete();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }).compose(RxHelper.rxud()).subscribe(new Observer<ArrayList<EncryptFileInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<EncryptFileInfo> list) {
                for (EncryptFileInfo fileInfo : list) {
                    if (!UpCloudFileHelper.getInstance().isContains(fileInfo)) {
                        UpCloudFileHelper.getInstance().addFile(fileInfo);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Toaster.show(getString(R.string.getfileerror));
            }

            @Override
            public void onComplete() {
                EventBus.getDefault().post(new UpdateCloudSizeMessageEvent());
                //然后上传
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (!mobNetworkInfo.isConnected() && !wifiNetworkInfo.isConnected()) {
                    Toaster.show(getString(R.string.warminternet));
                    UpCloudFileHelper.getInstance().setStop(true);
                } else {
                    if (mobNetworkInfo.isConnected() && isWIFI) {
                        Toaster.show(getString(R.string.openwifitips));
                        UpCloudFileHelper.getInstance().setStop(true);
                    } else {
                        executors.execute(UpCloudService.this);
                    }
                }
            }
        });
    }

    /**
     * One batch for the delete or rename endpoint. nameinfo is the serialized JSON with its
     * entries and count, and filetype selects the bucket in updateDeleteFile and updateRenameFile.
     */
    static class RenameFileInfo {
        public String nameinfo;
        public int filetype;

        public RenameFileInfo(String nameinfo, int filetype) {
            this.nameinfo = nameinfo;
            this.filetype = filetype;
        }
    }
}
