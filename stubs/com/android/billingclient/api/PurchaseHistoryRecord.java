/* Stand-in for Google Play Billing's purchase history record, read from the purchase's JSON. */
package com.android.billingclient.api;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseHistoryRecord {
    private final String json;
    private final String signature;
    private final JSONObject data;

    public PurchaseHistoryRecord(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.data = new JSONObject(json);
    }

    public String getOriginalJson() {
        return json;
    }

    public String getSignature() {
        return signature;
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(data.optString("productId"));
        return skus;
    }

    public String getPurchaseToken() {
        return data.optString("purchaseToken");
    }
}
