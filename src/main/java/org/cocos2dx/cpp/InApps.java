/*
 * Bridges the billing layer to native game code. Public static methods drive one shared
 * BillingWrapper, and the Listener callbacks hand each result to a native method. The instance is
 * held in LumberIdleActivity.inapp, and the constructor replaces the static product list and
 * wrapper. The expected order is addProduct for each id, then requestDetails, then requestPurchase
 * or requestRestoreProducts. Purchases are also passed to the activity for attribution and
 * server-side checking.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class InApps implements BillingWrapper.Listener {

    private static List<String> subscribes = new ArrayList<String>();
    private static BillingWrapper billingWrapper;
    private boolean waitPurchaseResult = false;
    /**
     * Static but reset by the constructor, so ids added before an InApps exists are lost.
     */
    private static ArrayList<String> products;
    private String productId;
    
    InApps(Activity act) {
        products = new ArrayList<>();
        
        billingWrapper = new BillingWrapper();
        billingWrapper.initialize(act, this);
    }
    
    private static void _requestDetails(ArrayList<String>products) {
        billingWrapper.loadProductDetails(products);
    }
    
    /**
     * Ids accumulate, duplicates included, until requestDetails fails and clears the list.
     */
    public static void addProduct(String id) {getSelf(); products.add(id);}
    
    private String getCurrency(String productId) {
        SkuDetails skuDetails = billingWrapper.getSkuDetails(this.productId);
        return skuDetails != null ? skuDetails.getPriceCurrencyCode() : "";
    }
    
    private int getPrice(String productId) {
        SkuDetails skuDetails = billingWrapper.getSkuDetails(this.productId);
        // Micros are converted to whole units and truncated toward zero: 1,990,000 micros gives
        // 1.99 and then 1.
        return (int) (skuDetails != null ? skuDetails.getPriceAmountMicros() / 1000000d : 0.0d);
    }

    static InApps getSelf() {
        return LumberIdleActivity.inapp;
    }

    public static void requestDetails() {
        try {
            // Any exception, such as the wrapper not yet existing, is logged and the pending ids
            // cleared, so they must be added again.
            InApps._requestDetails(products);
        } catch (Exception e) {
            Log.d("InApps", e.toString());
            products.clear();
        }
    }
    
    public static void requestPurchase(String productId) { 
        
        getSelf().waitPurchaseResult = true;
        getSelf().productId = productId;
        // Before the constructor has run, nothing happens and native code gets no result.
        if (billingWrapper != null) billingWrapper.purchase(productId);

    }
    
    public static void requestConsume(String productId) {
        
    }
    
    public static void requestRestoreProducts() { billingWrapper.loadOwnedProducts(); }

    /**
     * Always returns false; restored products arrive later through onRestoreProduct.
     */
    public boolean requestRestoreProduct(String productId) {
        
        billingWrapper.loadOwnedProducts();
        return false;
    }

    public static native void nativeResultDetails(boolean success, float cost, String title, String product, String description, String price, String cur);

    public static native void nativeResultDetailsFinished(boolean finished);

    public static native void nativeResultRestored(String organization, String product);

    public static native void nativeResultRestoreFinished();

    public static native void nativeResultPurchase(boolean success, String productId, int value, String originalPrice, String price, String payload, String jsonData);

    public static native void nativeResultPurchaseFailed(String msg, int errCode, String product);
    // BillingWrapper.Listener
    @Override
    public void onPurchased(String productId, Purchase p) {
        // productId comes from the last purchase call, which only launched a flow after finding
        // these details in the cache.
        SkuDetails data = billingWrapper.getSkuDetails(productId);

        nativeResultPurchase(true, data.getPriceCurrencyCode(), (int)(data.getPriceAmountMicros()/1000000f), productId, "", p.getSignature(), p.getPurchaseToken());
        String currency = getCurrency(productId);
        int price = getPrice(productId);
        LumberIdleActivity.instance.onPurchased(p, productId, (double) price, currency);
    }

    @Override
    public void onPurchaseError() {
        nativeResultPurchaseFailed("", 0, "");
    }

    @Override
    public void onGotDetails(SkuDetails details) {
        // cost is micros over one million as a float: 990,000 gives 0.99.
        nativeResultDetails(true, details.getPriceAmountMicros() / 1000000f, details.getPrice(), details.getSku(), details.getDescription(), details.getTitle(), details.getPriceCurrencyCode());
    }

    @Override
    public void onRestoreProduct(String productId, String token) {
        nativeResultRestored(productId, token);
    }

    @Override
    public void onRestoreProductsFinished() {
        nativeResultRestoreFinished();
    }
}
