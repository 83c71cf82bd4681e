/*
 * Robolectric tests drive the ad wrapper's static API on a freshly started activity and check the
 * callbacks it makes to the native half, which the ShadowAds shadow writes into NativeHalf.calls.
 * Before each test the wrapper's static ad fields are set back to null and the activity is built.
 * Most tests then call init and idle the main looper so the queued load work runs before they
 * assert anything. Ad revenue is checked through the lines logged under the Adjust and Tenjin
 * tags. The static no-fill switch on MaxInterstitialAd is turned off again after every test.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.mediation.ads.MaxInterstitialAd;

import java.time.Duration;
import java.util.Arrays;

import org.cocos2dx.cpp.ads.AdsAppLovinMax;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeHalf.ShadowAds.class)
public class AdsAppLovinMaxTest {

    @Before
    public void startAsNewProcess() throws Exception {
        // The game's process starts with no ads: statics from an earlier test are dropped.
        for (String field : new String[] {"interstitialAd", "rewardedAd"}) {
            // setAccessible lets the static fields be written whatever their access, so ads loaded
            // by an earlier test in the same JVM are dropped and the loaded checks start false.
            java.lang.reflect.Field ad = AdsAppLovinMax.class.getDeclaredField(field);
            ad.setAccessible(true);
            ad.set(null, null);
        }
        // Builds and resumes the activity, then drops any callbacks recorded while it started, so
        // each test asserts only on its own calls.
        Robolectric.buildActivity(LumberIdleActivity.class).setup();
        NativeHalf.calls.clear();
    }

    @After
    public void fillAgain() {
        // The no-fill switch is static and outlives the test, so
        // failedLoadsAreReportedAndRetriedAfterTwoSeconds would otherwise leave later tests unable
        // to load.
        MaxInterstitialAd.setNoFill(false);
    }

    /**
     * Brings both ads to loaded, then empties the call list and the logs, so a test sees only what
     * its own show call produces.
     */
    private static void initAndLoad() {
        AdsAppLovinMax.init();
        // Runs the work init queued on the main looper; the tests idle it before they expect
        // either ad to be loaded.
        shadowOf(Looper.getMainLooper()).idle();
        NativeHalf.calls.clear();
        ShadowLog.clear();
    }

    @Test
    public void initLoadsBothAds() {
        assertFalse(AdsAppLovinMax.isInterstitialLoaded());
        assertFalse(AdsAppLovinMax.isRewardedLoaded());
        AdsAppLovinMax.init();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AdsAppLovinMax.isInterstitialLoaded());
        assertTrue(AdsAppLovinMax.isRewardedLoaded());
        // Only onRewardedLoaded is recorded, because the shadow has no interstitial-loaded hook to
        // record.
        assertEquals(Arrays.asList("onRewardedLoaded"), NativeHalf.calls);
    }

    @Test
    public void interstitialShowsReportsRevenueAndReloads() {
        initAndLoad();
        AdsAppLovinMax.showInterstitial();
        // The shown interstitial counts as spent at once, before the looper runs; the reload
        // checked below happens only after the idle.
        assertFalse(AdsAppLovinMax.isInterstitialLoaded());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("onInterstitialStarted"), NativeHalf.calls);
        assertTrue(AdsAppLovinMax.isInterstitialLoaded());
        // The line follows AdjustAdRevenue's toString: source, revenue 0.0, currency USD, network,
        // ad unit, and the placement, which is null here.
        assertEquals("ad revenue applovin_max_sdk 0.0 USD AppLovin YOUR_INTERSTITIAL_AD_UNIT_ID null",
                ShadowLog.getLogsForTag("Adjust").get(0).msg);
        assertEquals("AppLovin impression YOUR_INTERSTITIAL_AD_UNIT_ID AppLovin 0.0",
                ShadowLog.getLogsForTag("Tenjin").get(0).msg);
    }

    @Test
    public void rewardedShowsOnUiThreadRewardsClosesAndReloads() {
        initAndLoad();
        AdsAppLovinMax.showRewarded();
        shadowOf(Looper.getMainLooper()).idle();

        // Pins the rewarded flow order: opened, reward, closed, then the reload's onRewardedLoaded
        // once the looper is idled.
        assertEquals(Arrays.asList("onRewardedOpened", "onRewardedReward", "onRewardedClosed", "onRewardedLoaded"), NativeHalf.calls);
        assertEquals("ad revenue applovin_max_sdk 0.0 USD AppLovin YOUR_REWARDED_AD_UNIT_ID null",
                ShadowLog.getLogsForTag("Adjust").get(0).msg);
    }

    @Test
    public void failedLoadsAreReportedAndRetriedAfterTwoSeconds() {
        MaxInterstitialAd.setNoFill(true);
        AdsAppLovinMax.init();
        shadowOf(Looper.getMainLooper()).idle();
        // With no fill, both loads fail and the interstitial failure is reported before the
        // rewarded one.
        assertEquals(Arrays.asList("onInterstitialLoadedFailed", "onRewardedLoadedFailed"), NativeHalf.calls);

        MaxInterstitialAd.setNoFill(false);
        // Idling 1999 ms leaves the interstitial unloaded, and one more millisecond loads it,
        // which pins the retry delay at exactly 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertFalse(AdsAppLovinMax.isInterstitialLoaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(AdsAppLovinMax.isInterstitialLoaded());
        assertTrue(AdsAppLovinMax.isRewardedLoaded());
    }

    @Test
    public void debugViewOpensMediationDebugger() {
        initAndLoad();
        AdsAppLovinMax.debugView();
        shadowOf(Looper.getMainLooper()).idle();

        // The debugger is expected to appear as the latest dialog Robolectric tracked, and to be
        // showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
