/*
 * Stand-in for Google Play Billing (com.android.billingclient.api): Play's billing service cannot
 * run here, so BillingClient and its types are plain stand-ins with the members the app calls.
 * This class is not part of Play's API. It holds what Play's servers would hold: the price every
 * product answers with, and the purchases the device's account owns.
 *
 * The store answers UNPAID: no purchases are owned and every purchase flow ends USER_CANCELED with
 * no purchase.
 *
 * TEST-ONLY HOOK: setPaid(true) makes purchase flows succeed. Then launchBillingFlow delivers one
 * PURCHASED Purchase (product id, purchase token, order id, JSON) to the PurchasesUpdatedListener,
 * and queryPurchasesAsync reports it until it is consumed. setPaid(false) returns to the default:
 * unpaid, with the purchases made while paid forgotten. Nothing in the app's main code calls it.
 */
package com.android.billingclient.api;

import android.content.Context;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class BillingStandIn {

    /** The price of every product: there is no Play Console price list here. */
    static final long PRICE_AMOUNT_MICROS = 990_000L;
    static final String PRICE_CURRENCY_CODE = "USD";

    private static volatile boolean sPaid;
    private static final List<Owned> OWNED = new ArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private BillingStandIn() {
    }

    /**
     * TEST-ONLY. true: purchase flows are paid; false (the default): they are cancelled, and
     * the purchases made while paid are forgotten.
     */
    public static void setPaid(boolean paid) {
        sPaid = paid;
        if (!paid) {
            synchronized (OWNED) {
                OWNED.clear();
            }
        }
    }

    static boolean isPaid() {
        return sPaid;
    }

    static ProductDetails productDetails(String productId, String productType) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        format.setCurrency(Currency.getInstance(PRICE_CURRENCY_CODE));
        String formatted = format.format(PRICE_AMOUNT_MICROS / 1_000_000d);
        return new ProductDetails(productId, productType, PRICE_AMOUNT_MICROS, PRICE_CURRENCY_CODE, formatted);
    }

    static String offerTokenFor(String productId) {
        return Base64.encodeToString(("offer:" + productId).getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }

    /**
     * Whether the account owns the product already (an in-app product until it is consumed, a
     * subscription always).
     */
    static boolean owns(String productId) {
        synchronized (OWNED) {
            for (Owned owned : OWNED) {
                if (owned.productId.equals(productId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Records a paid purchase of the product for the account and returns it.
     */
    static Purchase buy(Context context, String productId, String productType, String obfuscatedAccountId,
                        boolean offerPersonalized) {
        Owned owned = new Owned();
        owned.productId = productId;
        owned.productType = productType;
        owned.packageName = context.getPackageName();
        owned.orderId = newOrderId();
        owned.purchaseToken = UUID.randomUUID().toString().replace("-", "")
                + UUID.randomUUID().toString().replace("-", "");
        owned.purchaseTime = System.currentTimeMillis();
        owned.obfuscatedAccountId = obfuscatedAccountId;
        owned.offerPersonalized = offerPersonalized;
        synchronized (OWNED) {
            OWNED.add(owned);
        }
        return owned.toPurchase();
    }

    static List<Purchase> owned(String productType) {
        List<Purchase> purchases = new ArrayList<>();
        synchronized (OWNED) {
            for (Owned owned : OWNED) {
                if (owned.productType.equals(productType)) {
                    purchases.add(owned.toPurchase());
                }
            }
        }
        return purchases;
    }

    /**
     * Consumes an in-app purchase, so the product can be bought again. False if the token
     * names no owned in-app purchase.
     */
    static boolean consume(String purchaseToken) {
        synchronized (OWNED) {
            Iterator<Owned> iterator = OWNED.iterator();
            while (iterator.hasNext()) {
                Owned owned = iterator.next();
                if (owned.purchaseToken.equals(purchaseToken)
                        && BillingClient.ProductType.INAPP.equals(owned.productType)) {
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks an owned purchase acknowledged. False if the token names no owned purchase.
     */
    static boolean acknowledge(String purchaseToken) {
        synchronized (OWNED) {
            for (Owned owned : OWNED) {
                if (owned.purchaseToken.equals(purchaseToken)) {
                    owned.acknowledged = true;
                    return true;
                }
            }
        }
        return false;
    }

    private static String newOrderId() {
        StringBuilder id = new StringBuilder("GPA.");
        int[] groups = {4, 4, 4, 5};
        for (int g = 0; g < groups.length; g++) {
            if (g > 0) {
                id.append('-');
            }
            for (int i = 0; i < groups[g]; i++) {
                id.append((char) ('0' + RANDOM.nextInt(10)));
            }
        }
        return id.toString();
    }

    private static final class Owned {
        String productId;
        String productType;
        String packageName;
        String orderId;
        String purchaseToken;
        long purchaseTime;
        String obfuscatedAccountId;
        boolean offerPersonalized;
        boolean acknowledged;

        Purchase toPurchase() {
            String json;
            try {
                JSONObject object = new JSONObject();
                object.put("orderId", orderId);
                object.put("packageName", packageName);
                object.put("productId", productId);
                object.put("productType", productType);
                object.put("purchaseTime", purchaseTime);
                object.put("purchaseState", 0);
                object.put("purchaseToken", purchaseToken);
                object.put("quantity", 1);
                object.put("autoRenewing", BillingClient.ProductType.SUBS.equals(productType));
                object.put("acknowledged", acknowledged);
                if (obfuscatedAccountId != null) {
                    object.put("obfuscatedAccountId", obfuscatedAccountId);
                }
                object.put("isOfferPersonalized", offerPersonalized);
                json = object.toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return new Purchase(Purchase.PurchaseState.PURCHASED, acknowledged, purchaseToken, json, digest(json));
        }

        private static String digest(String json) {
            try {
                byte[] hash = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
                return Base64.encodeToString(hash, Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
