/*
 * Stand-in for Google Play Billing's client: the Play store service it binds to is not here. Each
 * client built opens a fresh store in memory that sells only the products a test's own call puts
 * in it. A purchase is unpaid (USER_CANCELED, no purchase) unless a test's own call makes the next
 * one paid; then it is an unacknowledged PURCHASED Purchase, and the history lists it.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTED = 2;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface AcknowledgePurchaseResponseListener {
        void onAcknowledgePurchaseResponse(BillingResult billingResult);
    }

    public interface ConsumeResponseListener {
        void onConsumeResponse(BillingResult billingResult, String purchaseToken);
    }

    public interface PurchaseHistoryResponseListener {
        void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> records);
    }

    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
    }

    private static final String TAG = "BillingClient";
    private static final Map<String, SkuDetails> sold = new HashMap<>();
    private static final List<PurchaseHistoryRecord> history = new ArrayList<>();
    private static boolean nextPaid;

    /** Test-facing: the store sells these products too. */
    public static void sell(SkuDetails... products) {
        for (SkuDetails product : products) {
            sold.put(product.getSku(), product);
        }
    }

    /** Test-facing: the next purchase is paid. */
    public static void payNext() {
        nextPaid = true;
    }

    private final PurchasesUpdatedListener listener;
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
        sold.clear();
        history.clear();
        nextPaid = false;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connectionState = ConnectionState.CONNECTED;
        // Setup finishes at once on the calling thread, whereas Play Billing reports it later
        // through a bound service.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            if (sold.containsKey(sku)) {
                found.add(sold.get(sku));
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        if (!nextPaid || !sold.containsKey(sku)) {
            BillingResult canceled = new BillingResult(BillingResponseCode.USER_CANCELED);
            // The listener hears the result before this method returns; in Play Billing it comes
            // later, after the purchase screen closes.
            listener.onPurchasesUpdated(canceled, null);
            return canceled;
        }
        nextPaid = false;
        Map<String, Object> order = new HashMap<>();
        order.put("orderId", "GPA." + UUID.randomUUID());
        order.put("productId", sku);
        order.put("purchaseToken", UUID.randomUUID().toString());
        order.put("purchaseState", Purchase.PurchaseState.PURCHASED);
        order.put("acknowledged", false);
        String json = new JSONObject(order).toString();
        List<Purchase> purchases = new ArrayList<>();
        try {
            // Unsigned: there is no store key here.
            purchases.add(new Purchase(json, ""));
            history.add(new PurchaseHistoryRecord(json, ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        BillingResult ok = new BillingResult(BillingResponseCode.OK);
        listener.onPurchasesUpdated(ok, purchases);
        return ok;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Log.i(TAG, "acknowledged " + params.purchaseToken);
        // Any token, even an unknown one, is reported OK without a lookup.
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Log.i(TAG, "consumed " + params.purchaseToken);
        responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken);
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        responseListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(history));
    }
}
