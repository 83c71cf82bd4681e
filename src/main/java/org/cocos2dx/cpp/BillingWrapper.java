/*
 * Wraps the Google Play Billing client for one-time in-app products, reporting every outcome
 * through Listener. initialize builds the client and starts the connection. loadProductDetails
 * fills a SKU-keyed cache that purchase needs before it can launch a billing flow. Purchase
 * updates go to handlePurchase, which reports the product given to the last purchase call, then
 * acknowledges and consumes. loadOwnedProducts replays purchase history to the listener and
 * consumes each record. loadOwnedProducts, loadProductDetails and purchase all reconnect and
 * return early when the client is disconnected.
 */
package org.cocos2dx.cpp;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class BillingWrapper  {

	/**
	 * Created in initialize; every other method dereferences it, so initialize must run first.
	 */
	private BillingClient billingClient;
	/**
	 * Maps SKU id to details and is filled only by loadProductDetails; purchase refuses any id
	 * missing here.
	 */
	private HashMap<String, SkuDetails> skuDetails;
	/**
	 * Set by purchase just before the flow launches; handlePurchase reports every purchased item
	 * under this id, not under the SKUs in the Purchase itself.
	 */
	private String currentPurchasedProduct;
	Activity activity;
	Listener listener;

	/**
	 * Implemented by InApps, which forwards each call to native code.
	 */
	interface Listener {
		void onPurchased(String productId, Purchase p);
		void onPurchaseError();	
		void onGotDetails(SkuDetails details);
		void onRestoreProduct(String productId, String token);
		void onRestoreProductsFinished();
	}
	
	/**
	 * Pending purchases, allowed by enablePendingPurchases, fall through without any callback;
	 * only the PURCHASED state notifies the listener.
	 */
	private void handlePurchase(Purchase purchase) {
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

			listener.onPurchased(currentPurchasedProduct, purchase);

			// Already-acknowledged purchases are neither acknowledged nor consumed here; others
			// are consumed once the acknowledge call returns, whatever its result.
			if (!purchase.isAcknowledged()) {
				AcknowledgePurchaseParams acknowledgePurchaseParams =
						AcknowledgePurchaseParams.newBuilder()
						.setPurchaseToken(purchase.getPurchaseToken())
						.build();

				billingClient.acknowledgePurchase(acknowledgePurchaseParams, (billingResult) -> {
					consume(purchase);
				});
			}
		}
	}

	private void startConnection() {
		// Both callbacks are empty, so callers learn the connection state only by polling
		// getConnectionState.
		billingClient.startConnection(new BillingClientStateListener() {

			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {

			}
			
			@Override
			public void onBillingServiceDisconnected() {

			}
			
		});
	}
	
	public void consume(Purchase purchase) {
		ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
		// The consume result is ignored, so a failed consume gives no callback.
		billingClient.consumeAsync(params, (br, s) -> {
		});
	}
	
	public SkuDetails getSkuDetails(String productId) {
		return skuDetails.get(productId);
	}
	
	public void initialize(Activity act, Listener listener) {
		activity = act;
		this.listener = listener;
		
		// An already-owned item triggers a history restore instead of an error; a cancel and any
		// other failure both end in onPurchaseError.
		PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
			int responseCode = billingResult.getResponseCode();
			if (purchases != null && responseCode == BillingClient.BillingResponseCode.OK) {
				for (Purchase purchase : purchases) {
					handlePurchase(purchase);
				}
			} else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
				loadOwnedProducts();
			} else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
				listener.onPurchaseError();
			} else {
				listener.onPurchaseError();
			}
		};

		billingClient = BillingClient
				.newBuilder(activity)
				.setListener(purchasesUpdatedListener)
				.enablePendingPurchases()
				.build();
		startConnection();

		skuDetails = new HashMap<String, SkuDetails>();
	}
	
	public void loadOwnedProducts() {
		// When disconnected, it reconnects for a later retry and reports a purchase error at once;
		// onRestoreProductsFinished is not sent on this path.
		if (billingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
			startConnection();
			listener.onPurchaseError();
			return;
		}

		billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, (BillingResult result, List<PurchaseHistoryRecord> purchases) -> {
			if (billingClient != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				if (purchases != null && purchases.size() > 0) {
					for (PurchaseHistoryRecord record : purchases) {
						try {
							Purchase purchase = new Purchase(record.getOriginalJson(), record.getSignature());
							// Only the first SKU of a record is reported; a record with no SKU is
							// still consumed.
							ArrayList<String> skus = record.getSkus();
							if (skus.size() > 0) {
								listener.onRestoreProduct(skus.get(0), record.getPurchaseToken());
							}
							consume(purchase);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}
			}
			// Runs for every response code, failures included, so each completed query ends with
			// one finishing call.
			listener.onRestoreProductsFinished();
		});
	}
	
	public void loadProductDetails(List<String> products) {
		// Unlike the other entry points, a disconnected client gives no callback here; the caller
		// must request details again later.
		if (billingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
			startConnection();
			return;
		}

		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		params.setSkusList(products).setType(BillingClient.SkuType.INAPP);
		billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
			int responseCode = billingResult.getResponseCode();
			if (skuDetailsList != null && responseCode == BillingClient.BillingResponseCode.OK) {
				// Each returned SKU replaces any cached entry with the same id and is forwarded
				// one at a time.
				for (final SkuDetails skuDetails : skuDetailsList) {
					this.skuDetails.put(skuDetails.getSku(), skuDetails);
					listener.onGotDetails(skuDetails);
				}
			}
		});
	}

	public void purchase(String productID) {
		if (billingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
			startConnection();
			listener.onPurchaseError();
			return;
		}

		SkuDetails skuDetails = getSkuDetails(productID);
		if (skuDetails == null) {
			listener.onPurchaseError();
			return;
		}

		currentPurchasedProduct = productID;
		final BillingFlowParams params =
				BillingFlowParams.newBuilder()
						.setSkuDetails(skuDetails)
						.build();
		billingClient.launchBillingFlow(activity, params);
	}
}
