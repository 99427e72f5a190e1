package com.alrotix.fileencryptgg.network.download;

import io.reactivex.Observer;

/**
 * Observer for one download result: onNext goes to onDownloadSuccess and onError to
 * onDownloadError. Subclasses keep the Disposable from onSubscribe to cancel the download.
 */
public abstract class BaseDownloadObserver<T> implements Observer<T> {

    protected abstract void onDownloadSuccess(T t);

    protected abstract void onDownloadError(Throwable e);

    @Override
    public void onNext(T t) {
        onDownloadSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onDownloadError(e);
    }

    @Override
    public void onComplete() {
        // The result was already handed over in onNext; completion adds nothing.
    }
}
