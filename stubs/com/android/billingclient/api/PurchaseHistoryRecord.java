/* Stand-in for Google Play Billing's purchase history record: a purchase, read from its JSON. */
package com.android.billingclient.api;

import java.util.ArrayList;

import org.json.JSONException;

public class PurchaseHistoryRecord extends Purchase {

    public PurchaseHistoryRecord(String json, String signature) throws JSONException {
        super(json, signature);
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(data.optString("productId"));
        return skus;
    }
}
