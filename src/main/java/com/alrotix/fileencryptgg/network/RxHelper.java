package com.alrotix.fileencryptgg.network;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching for Observables: work upstream on the IO scheduler ("up"), results delivered
 * on the Android main thread ("down").
 */
public class RxHelper {

    /**
     * Returned as a raw type: several callers compose it onto Observable.create(emitter -> ...),
     * whose element type is not inferred (Object), and then subscribe a typed Observer; the raw
     * transformer lets those chains keep the subscriber's type.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static ObservableTransformer rxud() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
