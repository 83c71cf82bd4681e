/*
 * Stand-in for Tenjin's attribution SDK: logs (tag "Tenjin") what it would send. No ad click is
 * recorded here, so the deep link answers the "organic" ad network unless a test's own call sets
 * another.
 */
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;

import java.util.HashMap;
import java.util.Map;

public class TenjinSDK {

    public enum AppStoreType {
        googleplay
    }

    private static final String TAG = "Tenjin";
    private static TenjinSDK instance;
    private static String adNetwork = "organic";

    /** Test-facing: the ad network the install came from; null for organic. */
    public static void setAdNetwork(String network) {
        adNetwork = network == null ? "organic" : network;
    }

    private final String apiKey;
    private AppStoreType appStore;
    private boolean connected;

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null) {
            instance = new TenjinSDK(apiKey);
        }
        return instance;
    }

    public void setAppStore(AppStoreType appStore) {
        this.appStore = appStore;
    }

    public void connect() {
        connected = true;
        Log.i(TAG, "connect " + apiKey + " " + appStore);
    }

    public void getDeeplink(Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_network", adNetwork);
        callback.onSuccess(false, connected, params);
    }

    public void transaction(String productName, String currencyCode, int quantity, double unitPrice,
                            String purchaseData, String dataSignature) {
        Log.i(TAG, "transaction " + productName + " " + quantity + " x " + unitPrice + " " + currencyCode + " " + purchaseData);
    }

    public void eventAdImpressionAppLovin(MaxAd ad) {
        Log.i(TAG, "AppLovin impression " + ad.getAdUnitId() + " " + ad.getNetworkName() + " " + ad.getRevenue());
    }
}
