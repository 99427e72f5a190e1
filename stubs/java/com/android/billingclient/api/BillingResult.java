/*
 * Stand-in for Google Play Billing's com.android.billingclient.api.BillingResult: Play's billing service
 * cannot run here, so the app talks to this plain stand-in (see BillingStandIn). Members the app
 * calls only.
 */
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /**
     * One of {@link BillingClient.BillingResponseCode}.
     */
    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "BillingResult{responseCode=" + responseCode + ", debugMessage=" + debugMessage + "}";
    }
}
