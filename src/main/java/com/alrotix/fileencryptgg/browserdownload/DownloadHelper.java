/*
 * Caller-side entry to the download service. start sends a DownLoadInfo to DownLoadService as an
 * Intent extra. registerListener subscribes a local broadcast receiver that turns the service's
 * broadcasts back into DownloadListener.progress calls. One listener is held at a time, and
 * unRegisterListener clears it and removes the receiver from the same LocalBroadcastManager.
 */
package com.alrotix.fileencryptgg.browserdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alrotix.fileencryptgg.browserdownload.callback.DownloadListener;

public class DownloadHelper {
    private int mMaxTask = 2;

    /**
     * Each call goes to the service's onStartCommand; the extra key "downLoadInfo" must match what
     * the service reads.
     */
    public void start(Context context, DownLoadInfo downloadInfo){
        Intent intent = new Intent(context, DownLoadService.class);
        intent.putExtra("downLoadInfo",downloadInfo);
        context.startService(intent);
    }

    private DownloadListener downloadListener = null;
    /*注册监听用*/
    public void registerListener(Context context, DownloadListener listener) {
        downloadListener = listener;

        // The filter takes eight actions, but the receiver acts only on the downloading, pause and
        // error actions and ignores the rest.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("RECEIVER_START");
        myIntentFilter.addAction("RECEIVER_PASUE");
        myIntentFilter.addAction("RECEIVER_RESUME");
        myIntentFilter.addAction("RECEIVER_WAIT");
        myIntentFilter.addAction("RECEIVER_COMPLETE");
        myIntentFilter.addAction("RECEIVER_DOWNNING");
        myIntentFilter.addAction("RECEIVER_ERROR");
        myIntentFilter.addAction("RECEIVER_DELETE");

        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, myIntentFilter);
    }

    public void unRegisterListener(Context context){
        downloadListener = null;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Once unRegisterListener has cleared the listener, any broadcast still delivered is
            // dropped.
            if (downloadListener != null) {
                String action = intent.getAction();
                //传递过来的是什么ID
                String id = intent.getStringExtra("key");
                if ("RECEIVER_DOWNNING".equals(action)) {
                    // Missing extras fall back to 0 and false.
                    long progress = intent.getLongExtra("read", 0);
                    long max = intent.getLongExtra("total", 0);
                    boolean isComplete = intent.getBooleanExtra("iscomplete",false);
                    downloadListener.progress(id, progress, max, isComplete,false,false);
                }else if (action.equals("RECEIVER_PASUE")) {
                    // Pause and error carry no progress, so zeros are passed, as in the service's
                    // own reports.
                    downloadListener.progress(id,0,0,false,false,true);
                }else if (action.equals("RECEIVER_ERROR")) {
                    downloadListener.progress(id,0,0,false,true,false);
                }
            }
        }
    };
}
