/*
 * Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient: Play's billing
 * service cannot run here, so the app talks to this plain stand-in. Members the app calls only:
 * newBuilder(Context).setListener(...).enablePendingPurchases().build(), startConnection,
 * endConnection, isReady, queryProductDetailsAsync, queryPurchasesAsync, launchBillingFlow,
 * consumeAsync, acknowledgePurchase, and the BillingResponseCode / ProductType / SkuType names.
 *
 * It connects (OK), answers product details for every product id asked (one price, see
 * BillingStandIn), owns no purchases, and a purchase flow ends USER_CANCELED with no purchase.
 * Only tests can make it answer paid: BillingStandIn.setPaid(true). Every answer is delivered on
 * the main thread, after the call has returned, as Play does.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers every billing call from the in-memory state in BillingStandIn instead of Google Play.
 * Each listener answer is posted to the main looper's Handler, so it runs after the call has
 * returned. Any call made while ready is false answers SERVICE_DISCONNECTED. No Play service or
 * screen is involved, so only the few response codes declared below ever occur.
 */
public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    /** The older name of {@link ProductType}, with the same values. */
    public static final class SkuType {
        public static final String INAPP = ProductType.INAPP;
        public static final String SUBS = ProductType.SUBS;

        private SkuType() {
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Unlike Play, whose connection can fail or drop later, this stub sets ready at once and
     * always reports OK. It never calls onBillingServiceDisconnected.
     */
    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    /**
     * Closes the connection; the client can be connected again with startConnection.
     */
    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        if (!ready) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onProductDetailsResponse(disconnected(), new ArrayList<ProductDetails>());
                }
            });
            return;
        }
        // Every requested id gets details at the one fixed price from BillingStandIn, whereas Play
        // answers only for products set up for the app.
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            details.add(BillingStandIn.productDetails(product.getProductId(), product.getProductType()));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        if (!ready) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onQueryPurchasesResponse(disconnected(), new ArrayList<Purchase>());
                }
            });
            return;
        }
        final List<Purchase> purchases = BillingStandIn.owned(params.getProductType());
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases);
            }
        });
    }

    /**
     * Starts the purchase of the first product in the params. The returned result says whether
     * the flow started; how it ended goes to the PurchasesUpdatedListener: USER_CANCELED with no
     * purchase (unpaid), ITEM_ALREADY_OWNED, or OK with the new purchase (paid, tests only).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        // The activity is ignored and no purchase screen is shown. Only the first product is
        // bought, and the outcome is decided at once by the test flag.
        final BillingFlowParams.ProductDetailsParams item = params.getProductDetailsParamsList().get(0);
        final ProductDetails product = item.getProductDetails();
        if (ProductType.SUBS.equals(product.getProductType()) && item.getOfferToken() == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "An offer token is required to buy a subscription");
        }
        final BillingResult ended;
        final List<Purchase> purchases;
        if (!BillingStandIn.isPaid()) {
            ended = result(BillingResponseCode.USER_CANCELED, "The purchase was not paid");
            purchases = null;
        } else if (BillingStandIn.owns(product.getProductId())) {
            ended = result(BillingResponseCode.ITEM_ALREADY_OWNED, "The item is already owned");
            purchases = null;
        } else {
            Purchase purchase = BillingStandIn.buy(context, product.getProductId(), product.getProductType(),
                    params.getObfuscatedAccountId(), params.isOfferPersonalized());
            ended = result(BillingResponseCode.OK, "");
            purchases = Collections.singletonList(purchase);
        }
        post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(ended, purchases);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        final BillingResult answer;
        if (!ready) {
            answer = disconnected();
        } else if (BillingStandIn.consume(token)) {
            answer = result(BillingResponseCode.OK, "");
        } else {
            answer = result(BillingResponseCode.ITEM_NOT_OWNED, "No owned in-app purchase has this token");
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(answer, token);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final BillingResult answer;
        if (!ready) {
            answer = disconnected();
        } else if (BillingStandIn.acknowledge(params.getPurchaseToken())) {
            answer = result(BillingResponseCode.OK, "");
        } else {
            answer = result(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has this token");
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(answer);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "The billing client is not connected");
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Accepts purchases that are paid later (PENDING); Play requires it of every app.
         */
        public Builder enablePendingPurchases() {
            this.pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchases) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context, listener);
        }
    }
}
