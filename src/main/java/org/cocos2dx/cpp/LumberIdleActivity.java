/*
 * Main cocos2d-x activity that also sets up the SDKs. onCreate publishes the static instance and
 * creates the InApps bridge, ads, Facebook logging, Firebase Functions and Adjust. Lifecycle
 * methods forward pause and resume to ads and Adjust, store a foreground flag in shared
 * preferences, and reconnect Tenjin to read the install source. Completed purchases arrive through
 * onPurchased, which reports the transaction to Tenjin. Only after a Firebase callable confirms
 * the purchase does it send a revenue event to Adjust.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.android.billingclient.api.Purchase;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.savegame.SavesRestoringPortable;
import com.dradara.lumber.R;
import com.tenjin.android.Callback;
import com.tenjin.android.TenjinSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.cocos2dx.cpp.ads.AdsAppLovinMax;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class LumberIdleActivity extends Cocos2dxActivity {
    /**
     * Set before super.onCreate so static helpers such as FacebookWrapper, getTenjinInstance and
     * InApps can reach the activity; it points at the most recently created activity, even one
     * that finishes because it is not the task root.
     */
    public static LumberIdleActivity instance;
    AdsAppLovinMax ads;
    /**
     * Read by InApps.getSelf; stays null until onCreate passes the task-root check.
     */
    public static InApps inapp;

    public static final String tenjinApiKey = "YOUR_TENJIN_API_KEY";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public static final String PREFS_NAME = "com.dradara.lumber";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SavesRestoringPortable.DoSmth(this);

        instance = this;
        setEnableVirtualButton(false);

        super.onCreate(savedInstanceState);

        // A second launch into an existing task closes at once, before its own ads are made;
        // onDestroy guards ads against that null.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // A RuntimeException from any step is printed and swallowed, and the remaining steps are
        // skipped, so mFunctions or Adjust may be left unset.
        try {
            inapp = new InApps(this);
            ads = new AdsAppLovinMax();

            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
            FacebookSdk.setAutoLogAppEventsEnabled(false);
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

            mFunctions = FirebaseFunctions.getInstance();

            String appToken = "YOUR_ADJUST_APP_TOKEN";
            String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
            AdjustConfig config = new AdjustConfig(this, appToken, environment);
            config.setLogLevel(LogLevel.VERBOSE);

            // set your Facebook App ID
            config.setFbAppId(getString(R.string.facebook_app_id));

            Adjust.onCreate(config);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        if (ads != null) ads.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        saveAppInForegroundState(false);
        
        ads.onPause();
        super.onPause();

        Adjust.onPause();
    }

    protected void saveAppInForegroundState(boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
        // Clearing first wipes every other key in this preferences file, so it holds only the
        // foreground flag.
        editor.clear();
        editor.putBoolean(getString(R.string.app_in_foreground), value);
        
        editor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        ads.onResume();
        saveAppInForegroundState(true);
        Adjust.onResume();
        TenjinSDK tenjin = getTenjinInstance();
        // Every resume reconnects Tenjin and asks again for the deep-link parameters.
        tenjin.connect();

        tenjin.getDeeplink(new Callback() {
            @Override
            public void onSuccess(boolean openedFromTenjinDeeplink, boolean setupCompleted, Map<String, String> paramsMap) {

                final String ad_network = (paramsMap.containsKey("ad_network")?paramsMap.get("ad_network"):null);

                // Reported only when ad_network is present; the organic flag is true only for the
                // exact value "organic".
                if (ad_network != null) Utils.setInstallSource(ad_network, ad_network.equals("organic"), setupCompleted);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        super.setKeepScreenOn(true);
        
    }

    @Override
    protected void onStop() {
        super.onStop();
        
    }

    public static TenjinSDK getTenjinInstance() {
        // Built from the static instance, with the store type set again on each call.
        TenjinSDK tenjin = TenjinSDK.getInstance(LumberIdleActivity.instance, tenjinApiKey);
        tenjin.setAppStore(TenjinSDK.AppStoreType.googleplay);
        return tenjin;
    }

    private FirebaseFunctions mFunctions;


    public static void adjustEventLog(String event) {
        Adjust.trackEvent(new AdjustEvent(event));
    }

    /**
     * Calls the "verifyproduct" Firebase callable with a payload shaped like {package_name,
     * products:[{sku_id, purchase_token}]}. Yields true only when the first reply entry has status
     * 200 and test_purchase false.
     */
    private Task<Boolean> verifyProduct(Purchase purchase, String sku) {
        // Create a map with a sku number and the purchase token
        Map<String, Object> product = new HashMap<>();
        product.put("sku_id", sku);
        product.put("purchase_token", purchase.getPurchaseToken());

        // Wrap it in a list
        ArrayList fields = new ArrayList<>();
        fields.add(product);

        // Create an object that includes the package name, and the list
        Map<String, Object> obj = new HashMap<>();
        obj.put("package_name", "com.dradara.lumber");
        obj.put("products", fields);

        // Turn it into a JSONObject
        JSONObject data = new JSONObject(obj);

        return mFunctions
                .getHttpsCallable("verifyproduct").call(data)
                .continueWith(new Continuation<HttpsCallableResult, Boolean>() {
                    @Override
                    public Boolean then(Task<HttpsCallableResult> task) throws Exception {

                        try {
                            task.getResult();
                            task.getResult().getData();
                            // The reply must be a list of maps, and only its first entry is read;
                            // null data throws NullPointerException, which is caught as false,
                            // while other exceptions make the returned task fail.
                            Map<String, Object> valmap = ((ArrayList<Map<String, Object>>) Objects.requireNonNull(task.getResult().getData())).get(0);

                            // Only a verified, non-test purchase counts
                            boolean found = ((Integer) valmap.get("status")) == 200;
                            boolean test = ((boolean) valmap.get("test_purchase"));
                            return found && !test;

                        } catch (NullPointerException npe) {

                            return false;
                        }
                    }
                });


    }


    /**
     * Tenjin records every purchase without waiting, with quantity 1 and the price in whole units;
     * Adjust revenue depends on verification.
     */
    public void onPurchased(final Purchase purchase, String sku, final Double price, final String currencyCode) {
        String purchaseData = purchase.getOriginalJson();
        String dataSignature = purchase.getSignature();

        getTenjinInstance().transaction(sku, currencyCode, 1, price, purchaseData, dataSignature);
        verifyProduct(purchase, sku).addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {


                // Skipped when the verify task failed or returned false.
                if (task.isSuccessful() && task.getResult()) {
                    AdjustEvent event = new AdjustEvent("unet9v");
                    event.setRevenue(price, currencyCode);
                    event.setOrderId(purchase.getOrderId());
                    Adjust.trackEvent(event);
                }

            }
        });
    }

}
