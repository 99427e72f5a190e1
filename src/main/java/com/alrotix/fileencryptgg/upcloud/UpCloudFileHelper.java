/*
 * Keeps one process-wide queue of EncryptFileInfo items waiting for upload, plus two flags, behind
 * a lazily created singleton. Callers obtain it through getInstance, add files, check whether one
 * is already queued, and take them off in first-in, first-out order.
 */
package com.alrotix.fileencryptgg.upcloud;

import com.alrotix.fileencryptgg.model.EncryptFileInfo;

import java.util.ArrayDeque;

public class UpCloudFileHelper {
    private volatile static UpCloudFileHelper instance;
    private static ArrayDeque<EncryptFileInfo> listUpFile;
    private boolean isStop=true;
    private boolean isOpenCloudFun=false;

    public void setOpenCloudFun(boolean openCloudFun) {
        isOpenCloudFun = openCloudFun;
    }

    public boolean isOpenCloudFun() {
        return isOpenCloudFun;
    }

    public static UpCloudFileHelper getInstance() {
        if (instance == null) {
            synchronized (UpCloudFileHelper.class) {
                if (instance == null) {
                    instance = new UpCloudFileHelper();
                    // The queue is created together with the instance, so every instance method
                    // finds it ready.
                    listUpFile = new ArrayDeque<>();
                }
            }
        }
        return instance;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }
    public boolean isStop() {
        return isStop;
    }
    public void addFile(EncryptFileInfo fileInfo) {
        listUpFile.add(fileInfo);
    }
    public boolean isContains(EncryptFileInfo fileInfo) {
        return listUpFile.contains(fileInfo);
    }
    public EncryptFileInfo getFile() {
        // Removes and returns the oldest entry, or null once the queue is empty.
        return listUpFile.poll();
    }
    public int getSize() {
        return listUpFile.size();
    }
    public void clearAll() {
        listUpFile.clear();
    }
}
