/* Stand-in for Google Play Billing's product details, read from the store's JSON for the product. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject data;

    public SkuDetails(String json) throws JSONException {
        this.data = new JSONObject(json);
    }

    public String getSku() {
        return data.optString("productId");
    }

    public String getPrice() {
        return data.optString("price");
    }

    public long getPriceAmountMicros() {
        return data.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return data.optString("price_currency_code");
    }

    public String getTitle() {
        return data.optString("title");
    }

    public String getDescription() {
        return data.optString("description");
    }
}
