/*
 * Stand-in for Google Play Billing's com.android.billingclient.api.AcknowledgePurchaseResponseListener: Play's billing service
 * cannot run here, so the app talks to this plain stand-in (see BillingStandIn). Members the app
 * calls only.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
