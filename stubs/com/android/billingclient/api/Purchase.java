/* Stand-in for Google Play Billing's purchase: its fields are read from the purchase's JSON. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    /**
     * Only PURCHASED is defined here; the library's PurchaseState also has UNSPECIFIED_STATE and
     * PENDING.
     */
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String json;
    private final String signature;
    final JSONObject data;

    public Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.data = new JSONObject(json);
    }

    public int getPurchaseState() {
        return data.optInt("purchaseState");
    }

    public boolean isAcknowledged() {
        return data.optBoolean("acknowledged");
    }

    public String getPurchaseToken() {
        return data.optString("purchaseToken");
    }

    public String getSignature() {
        return signature;
    }

    public String getOriginalJson() {
        return json;
    }

    public String getOrderId() {
        return data.optString("orderId");
    }
}
