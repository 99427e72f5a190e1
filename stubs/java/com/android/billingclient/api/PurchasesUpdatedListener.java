/*
 * Stand-in for Google Play Billing's com.android.billingclient.api.PurchasesUpdatedListener: Play's billing service
 * cannot run here, so the app talks to this plain stand-in (see BillingStandIn). Members the app
 * calls only.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    /**
     * Hears how a purchase flow ended: OK with the new purchases, or another response code
     * (USER_CANCELED, ITEM_ALREADY_OWNED ...) with a null list.
     */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
