/*
 * Robolectric tests run the in-app purchase bridge against the in-memory billing store, with
 * ShadowInApps writing each native result into NativeHalf.calls. Setup starts the activity, stocks
 * gems and axe, registers those two plus the unsold sword, and requests details. buyPaid arms one
 * paid purchase, buys it and returns the purchase token taken from the recorded call. Side effects
 * are read from the BillingClient, Tenjin, FirebaseFunctions and Adjust log tags.
 * FirebaseFunctions.setServer sets the purchase-check answer before each purchase.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.functions.FirebaseFunctions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeHalf.ShadowInApps.class)
public class InAppsTest {

    @Before
    public void startAndStock() throws Exception {
        Robolectric.buildActivity(LumberIdleActivity.class).setup();
        // A BillingClient built after this would empty the shared store again, so the products are
        // stocked once the activity is up. For example, axe's price_amount_micros of 2490000
        // appears as the cost 2.49 in the details call.
        BillingClient.sell(
                new SkuDetails("{productId:gems, price:'$0.99', price_amount_micros:990000, price_currency_code:USD, title:Gems, description:'A bag of gems'}"),
                new SkuDetails("{productId:axe, price:'€2.49', price_amount_micros:2490000, price_currency_code:EUR, title:Axe, description:'A golden axe'}"));
        InApps.addProduct("gems");
        InApps.addProduct("axe");
        // sword is registered but never sold, so it gets no details and cannot be bought.
        InApps.addProduct("sword");
        InApps.requestDetails();
        ShadowLog.clear();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static String buyPaid(String productId) {
        NativeHalf.calls.clear();
        // Arms exactly one paid purchase; the store disarms it once a purchase goes through.
        BillingClient.payNext();
        InApps.requestPurchase(productId);
        shadowOf(Looper.getMainLooper()).idle();
        // The token is the last space-separated word; in "purchase true EUR 2 axe   <token>"
        // everything after the last space is taken.
        String call = NativeHalf.calls.get(0);
        return call.substring(call.lastIndexOf(' ') + 1);
    }

    @Test
    public void detailsComeForSoldProductsOnly() {
        // Only the two sold products come back, in the order they were registered; sword produces
        // no call.
        assertEquals(Arrays.asList(
                "details true 0.99 $0.99 gems A bag of gems Gems USD",
                "details true 2.49 €2.49 axe A golden axe Axe EUR"), NativeHalf.calls);
    }

    @Test
    public void paidPurchaseIsReportedAcknowledgedConsumedAndSentForCheck() {
        String token = buyPaid("axe");

        // The two empty fields between axe and the token account for the three spaces.
        assertEquals(Arrays.asList("purchase true EUR 2 axe   " + token), NativeHalf.calls);
        assertEquals(Arrays.asList("acknowledged " + token, "consumed " + token), logs("BillingClient"));
        // Only the prefix is compared, because the JSON that follows holds a random order id and
        // token.
        assertTrue(logs("Tenjin").get(0).startsWith("transaction axe 1 x 2.0 EUR {"));
        String check = logs("FirebaseFunctions").get(0);
        // The check request is matched field by field, since the token is a fresh random UUID for
        // each purchase.
        assertTrue(check, check.startsWith("verifyproduct {") && check.contains("\"package_name\":\"com.dradara.lumber\"")
                && check.contains("\"sku_id\":\"axe\"") && check.contains("\"purchase_token\":\"" + token + "\""));
    }

    @Test
    public void unpaidOrUnsoldPurchaseFails() {
        NativeHalf.calls.clear();
        // gems fails because it is unpaid; sword fails even with payNext armed, because it is not
        // sold.
        InApps.requestPurchase("gems");
        BillingClient.payNext();
        InApps.requestPurchase("sword");

        assertEquals(Arrays.asList("purchaseFailed", "purchaseFailed"), NativeHalf.calls);
    }

    @Test
    public void revenueEventOnlyForVerifiedRealPurchase() {
        // Four server answers are tried, then no server at all. Only status 200 with test_purchase
        // false is expected to produce an Adjust revenue event, so exactly one event should
        // appear.
        List<Object> answers = Arrays.asList(verified(200, false), verified(200, true), verified(500, false), null);
        List<String> events = new ArrayList<>();
        for (Object answer : answers) {
            FirebaseFunctions.setServer(true, answer);
            buyPaid("axe");
        }
        FirebaseFunctions.setServer(false, null);
        buyPaid("axe");

        for (String log : logs("Adjust")) {
            // Order ids are "GPA." plus a random UUID, so they are masked before comparing.
            events.add(log.replaceAll("order GPA\\.[-0-9a-f]+", "order GPA"));
        }
        assertEquals(Arrays.asList("event unet9v 2.0 EUR order GPA"), events);
    }

    private static ArrayList<Map<String, Object>> verified(int status, boolean testPurchase) {
        // The answer is a list holding one map with status and test_purchase, in the shape the
        // server reply is given.
        return new ArrayList<>(Arrays.asList(Map.of("status", status, "test_purchase", testPurchase)));
    }

    @Test
    public void restoreReportsPaidPurchasesThenFinishes() {
        NativeHalf.calls.clear();
        InApps.requestRestoreProducts();
        // With an empty history, restore only reports that it finished.
        assertEquals(Arrays.asList("restoreFinished"), NativeHalf.calls);

        String token = buyPaid("gems");
        NativeHalf.calls.clear();
        InApps.requestRestoreProducts();
        // The gems bought just before is in the store's history, so it is restored ahead of the
        // finish call.
        assertEquals(Arrays.asList("restored gems " + token, "restoreFinished"), NativeHalf.calls);
    }
}
