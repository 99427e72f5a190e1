/*
 * Stand-in for Google Play Billing's com.android.billingclient.api.Purchase: Play's billing service
 * cannot run here, so the app talks to this plain stand-in (see BillingStandIn). Members the app
 * calls only.
 */
package com.android.billingclient.api;

/**
 * A purchase the (stand-in) store account owns, as it stood when it was reported.
 */
public final class Purchase {

    private final int purchaseState;
    private final boolean acknowledged;
    private final String purchaseToken;
    private final String originalJson;
    private final String signature;

    Purchase(int purchaseState, boolean acknowledged, String purchaseToken, String originalJson, String signature) {
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
        this.purchaseToken = purchaseToken;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    /**
     * One of {@link PurchaseState}.
     */
    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * The purchase as JSON: orderId, packageName, productId, productType, purchaseTime,
     * purchaseState (0 = purchased), purchaseToken, quantity, autoRenewing, acknowledged and,
     * when the flow set them, obfuscatedAccountId and isOfferPersonalized.
     */
    public String getOriginalJson() {
        return originalJson;
    }

    /**
     * Base64 of the SHA-256 digest of {@link #getOriginalJson()}. Play signs with the
     * developer's RSA key; no such key exists here, so this only lets a receiver check that the
     * JSON arrived unchanged.
     */
    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }
}
