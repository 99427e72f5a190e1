/*
 * Stand-in for Google Play Billing's com.android.billingclient.api.ProductDetailsResponseListener: Play's billing service
 * cannot run here, so the app talks to this plain stand-in (see BillingStandIn). Members the app
 * calls only.
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {

    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
