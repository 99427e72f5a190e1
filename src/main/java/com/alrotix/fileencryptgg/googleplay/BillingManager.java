/*
 * Connects one shared Google Play BillingClient, then looks up owned one-time products and
 * subscriptions and finishes each one that is purchased but not yet acknowledged. One-time
 * products are consumed and then reported to the server, while subscriptions are only
 * acknowledged. Purchases are only queried from the OK setup callback or from onPurchasesUpdated,
 * so connectToGoogle must succeed first. The manager is itself the client's purchases listener: a
 * finished purchase flow shows a toast, posts PaySuccessEvent on EventBus and runs the same query
 * again. A server reply with result 1 also posts PaySuccessEvent.
 */
package com.alrotix.fileencryptgg.googleplay;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.hjq.toast.Toaster;
import com.alrotix.fileencryptgg.R;
import com.alrotix.fileencryptgg.activity.EncryptApplication;
import com.alrotix.fileencryptgg.model.PaySuccessEvent;
import com.alrotix.fileencryptgg.network.HttpUtils;
import com.alrotix.fileencryptgg.network.RxHelper;
import com.alrotix.fileencryptgg.network.bean.GooglePayBean;
import com.alrotix.fileencryptgg.tools.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BillingManager implements PurchasesUpdatedListener {
    private BillingClient billingClient;
    private static volatile BillingManager billingManager;
    /**
     * Counts every connectToGoogle call that gets past the isConnect check; nothing in this class
     * resets it, so it limits reconnects for the whole life of the singleton.
     */
    private int connectTime = 0;
    /**
     * Set to true only by an OK setup result and cleared by a disconnect or by
     * connectToGoogle(true); while it is true, connectToGoogle returns at once.
     */
    private boolean isConnect;

    private BillingManager() {
    }

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock make
     * concurrent first calls build a single instance.
     */
    public static BillingManager getInstance() {
        if (billingManager == null) {
            synchronized (BillingManager.class) {
                if (billingManager == null) {
                    billingManager = new BillingManager();
                }
            }
        }
        return billingManager;
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public boolean isConnect() {
        return isConnect;
    }

    /**
     * 连接谷歌客户端，连接成功后查询已购项目
     */
    public void connectToGoogle(boolean isFirst) {
        // Passing true forces a new connection attempt even when the flag still says connected.
        if (isFirst) isConnect = false;
        if (isConnect) return;
        connectTime++;
        // The client is built once with this manager as its purchases listener; later calls only
        // start its connection again.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(EncryptApplication.getContext()).enablePendingPurchases().setListener(this).build();
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A non-OK setup result leaves isConnect false, queries nothing and does not
                // retry.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isConnect = true;
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                isConnect = false;
                // connectTime is raised before each start, so the first call makes it 1 and
                // retries follow at 1, 2, 3 and 4; once it reaches 5 a disconnect no longer
                // reconnects, giving at most five attempts.
                if (connectTime < 5) {
                    connectToGoogle(false);
                }
            }
        });
    }

    /***
     * 断掉连接BillingClient
     */
    public void disconnectBillingClient() {
        // Only a ready client is ended, and isConnect is not changed here, so use
        // connectToGoogle(true) to be sure a new connection is started afterwards.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }
    /**
     * Runs two independent async queries; the second argument to handlePurchase, 0 for one-time
     * products and 1 for subscriptions, decides in consume whether the purchase is consumed or
     * acknowledged.
     */
    private void queryPurchases() {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build(), (billingResult, list) ->{
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (Purchase purchase : list) {
                    handlePurchase(purchase,0);
                }
            }
        });
        //订阅
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build(), (billingResult, list) ->{
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.e("queryPurchases","queryPurchases: "+list.size());
                for (Purchase purchase : list) {
                    handlePurchase(purchase,1);
                }
            }
        });
    }
    /**
     * Only PURCHASED and not yet acknowledged purchases lead to any work; pending, unspecified and
     * already acknowledged ones are left as they are.
     */
    private void handlePurchase(Purchase purchase,int type) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            Log.e("handlePurchase","handlePurchase: "+purchase.isAcknowledged());
            if (!purchase.isAcknowledged()) {
                consume(purchase.getPurchaseToken(),type,purchase);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
        }
    }
    /**
     * The three values come already URL-encoded from consume and are sent as a map to the app's
     * server API.
     */
    private void postGoogle(String data,String purchaseData,String purchaseToken){
        Log.e("postGoogle","postGoogle: ");
        HashMap<String, Object> params = new HashMap<>();
        params.put("dataSignature", data);
        params.put("purchaseData", purchaseData);
        params.put("purchaseToken", purchaseToken);
        HttpUtils.getApiUrl().postGoogle(params)
                .compose(RxHelper.rxud())
                .subscribe(new Observer<GooglePayBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GooglePayBean googlePayBean) {
                        Log.e("postGoogle","postGoogle: "+googlePayBean.result);
                        // Only result 1 counts as success; any other value is just logged.
                        if (googlePayBean.result==1){
                            //充值成功 广播通知
                            EventBus.getDefault().post(new PaySuccessEvent());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //付款成功，告诉服务器失败
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    private void consume(String purchaseToken,int type,Purchase purchase) {
        // Type 0 is consumed so the product can be bought again, and the server is told only once
        // the consume returns OK.
        if (type==0) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();
            billingClient.consumeAsync(consumeParams,(billingResult, s) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    postGoogle(AppUtils.getURLEncoderString(purchase.getSignature()),AppUtils.getURLEncoderString(purchase.getOriginalJson()),AppUtils.getURLEncoderString(purchase.getPurchaseToken()));
                }
            });
        }else {
            // Type 1 is only acknowledged; the result code is read but not acted on, and the
            // server is not contacted.
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> billingResult.getResponseCode());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Success needs an OK code and a non-null list; the toast and event fire if at least one
        // entry is PURCHASED, so a list holding only a PENDING purchase shows nothing but still
        // re-queries.
        if (result.getResponseCode()==BillingClient.BillingResponseCode.OK&&purchases!=null){
            boolean purchased = false;
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchased = true;
                    break;
                }
            }
            if (purchased) {
                Toaster.show(R.string.paysuccess);
                EventBus.getDefault().post(new PaySuccessEvent());
            }
            // Re-querying is what sends new purchases through handlePurchase to be consumed or
            // acknowledged, since this method does not do it itself.
            queryPurchases();
        } else {
            // Any non-OK code, such as a user cancel, and an OK code with a null list both show
            // the failure toast.
            Toaster.show(R.string.payfailed);
        }
    }
}
