/*
 * Runs one file download at a time through a shared singleton. downloadFile releases any earlier
 * download, registers the caller's callback for progress events, then reads the response on an IO
 * thread. A JSON body is parsed as an error reply and reported as a failure with its message. Any
 * other body is written to disk by the callback, and its absolute path is reported as success.
 * Results reach the callback on the Android main thread, and release then unregisters the callback
 * and disposes the subscription.
 */
package com.alrotix.fileencryptgg.network.download;

import com.google.gson.Gson;
import com.alrotix.fileencryptgg.network.HttpDownMethods;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class DownloadHelper {

    /**
     * Set from onSubscribe so release can cancel the running request, and cleared once release
     * disposes it.
     */
    private Disposable disposable;

    /**
     * Callback currently registered for progress events; release unregisters it and nulls the
     * field, so repeated release calls unregister it only once.
     */
    private FileDownloadCallback<String> fileDownloadCallback;

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and thread-safely the first time getInstance
     * touches this class.
     */
    private static class DownloadHelperHolder{
        private static final DownloadHelper INSTANCE=new DownloadHelper();
    }

    public static DownloadHelper getInstance(){
        return DownloadHelperHolder.INSTANCE;
    }

    public void downloadFile(String url, String saveDirPath, String saveFileName,FileDownloadCallback<String> fileDownLoadObserver) {
        // Cancels and unregisters any previous download first, so a second call abandons the first
        // one without calling its success or fail method.
        release();
        fileDownloadCallback = fileDownLoadObserver;
        // Registered before the request starts, so the callback is already listening before any
        // progress can be posted.
        fileDownLoadObserver.registerProgressEventBus();
        HttpDownMethods.getApiUrl().downloadFileUrl(url)
                .subscribeOn(Schedulers.io())//请求网络 在调度者的IO线程
                .observeOn(Schedulers.io())//返回数据 在调度者的IO线程
                .map(responseBody ->{
                    ResultBean resultBean = new ResultBean();
                    // Only an application/json content type is treated as an error reply; a null
                    // content type, or any other type, falls through to the file branch.
                    if (responseBody.contentType() != null
                            && "application".equals(responseBody.contentType().type())
                            && "json".equals(responseBody.contentType().subtype())) {
                        String json = responseBody.string();
                        // Expects a JSON object whose data member holds code and message, and only
                        // data.message is used; if data is missing, the next line throws a
                        // NullPointerException inside map.
                        DataBean dataBean = new Gson().fromJson(json, DataBean.class);
                        resultBean.status = "fail";
                        resultBean.msg = dataBean.data.message;
                    } else {
                        // saveFile consumes the byte stream on this IO thread, and the returned
                        // File's absolute path becomes the success message.
                        File file = fileDownLoadObserver.saveFile(responseBody.byteStream(), saveDirPath, saveFileName);
                        resultBean.status = "success";
                        resultBean.msg = file.getAbsolutePath();
                    }
                    return resultBean;
                })
                .observeOn(AndroidSchedulers.mainThread())//操作UI 主线程
                .subscribe(new BaseDownloadObserver<ResultBean>() {
                    @Override
                    protected void onDownloadSuccess(ResultBean resultBean) {
                        // Releases before notifying, so the callback is already unregistered from
                        // progress events when it receives the result.
                        release();
                        // map only ever sets success or fail, so one of these two branches always
                        // runs.
                        if ("success".equals(resultBean.status)) {
                            fileDownLoadObserver.onDownLoadSuccess(resultBean.msg);
                        } else if ("fail".equals(resultBean.status)) {
                            fileDownLoadObserver.onDownLoadFail(resultBean.msg);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Keeps the handle so that release, including the one made by the next
                        // downloadFile call, can cancel this request.
                        DownloadHelper.this.disposable =disposable;
                    }

                    @Override
                    protected void onDownloadError(Throwable e) {
                        // On failure the callback is notified before release, the reverse of the
                        // success path; getMessage can be null for exceptions that carry no
                        // message.
                        e.printStackTrace();
                        fileDownLoadObserver.onDownLoadFail(e.getMessage());
                        release();
                    }
                });

    }

    /**
     * Can be called repeatedly: each step checks for null, and the disposable is disposed only
     * while it is still active.
     */
    public void release(){
        if (fileDownloadCallback != null){
            fileDownloadCallback.unRegisterProgressEventBus();
            fileDownloadCallback = null;
        }
        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Carries the outcome from map to the main thread: status is success or fail, and msg is
     * either the saved file path or the server's error message.
     */
    static class ResultBean {
        public String status;
        public String msg;
    }

    /**
     * Gson target for a JSON error body; only data.message is read from it.
     */
    static class DataBean {
        public String status;
        public ErrorInfo data;
    }

    static class ErrorInfo {
        public int code;
        public String message;
    }
}
