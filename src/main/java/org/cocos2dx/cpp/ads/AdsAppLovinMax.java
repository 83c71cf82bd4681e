/*
 * Bridges a native game layer to AppLovin MAX interstitial and rewarded ads. init stores the host
 * activity and the ad unit ids, then starts the SDK. Only once the SDK reports it is initialized
 * are both ad objects built and their first loads requested. Listener callbacks forward ad events
 * to native methods and report each paid impression to Adjust and to a tracker obtained from the
 * host activity. Both ads reload after being hidden and retry two seconds after a failed load, so
 * the show and query calls depend on that initialization having finished.
 */
package org.cocos2dx.cpp.ads;

import android.app.Activity;
import android.os.Handler;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AdSettings;
import com.dradara.lumber.R;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.cpp.LumberIdleActivity;

public class AdsAppLovinMax
{
    /**
     * Host activity set by init; it serves as the SDK context and is used to post work to the UI
     * thread.
     */
    private static Activity app;

    /**
     * Stays null until the SDK initialization callback runs, which is why the loaded queries check
     * for null first.
     */
    private static MaxInterstitialAd interstitialAd;
    private static MaxRewardedAd rewardedAd;

    /**
     * Read from string resources in init; must be set before the create methods run inside the SDK
     * callback.
     */
    private static String interstitialAdUnit;
    private static String rewardedAdUnit;

    /**
     * Implemented on the native side and invoked from SDK listener callbacks so the game can react
     * to ad events.
     */
    private static native void onInterstitialStarted();
    private static native void onInterstitialLoadedFailed();

    private static native void onRewardedLoaded();
    private static native void onRewardedLoadedFailed();
    private static native void onRewardedOpened();
    private static native void onRewardedClosed();
    private static native void onRewardedReward();

    /**
     * Must be called before any other static method. The ad objects are created later in
     * onSdkInitialized, so calls made right after init may still find them null.
     */
    public static void init()
    {
        app = LumberIdleActivity.instance;

        interstitialAdUnit = LumberIdleActivity.instance.getString(R.string.applovin_interstitial);
        rewardedAdUnit = LumberIdleActivity.instance.getString(R.string.applovin_rewarded);

        AdSettings.addTestDevice("c9773a58-e684-4510-b6fa-38b9935a35a2");

        // Selects MAX mediation before initializeSdk is called.
        AppLovinSdk.getInstance( app ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk(app, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                createInterstitialAd();
                createRewardedAd();
            }
        });
    }

    /**
     * Empty lifecycle hook; unlike the rest of the class, it is an instance method.
     */
    public void onPause()
    {

    }

    public void onResume()
    {

    }

    public void onDestroy()
    {

    }

    /**
     * Opens the SDK's mediation debugger screen; requires init to have set app.
     */
    public static void debugView()
    {
        AppLovinSdk.getInstance(app).showMediationDebugger();
    }

    private static void createInterstitialAd()
    {
        interstitialAd = new MaxInterstitialAd(interstitialAdUnit, app );
        // Turns each paid impression into an Adjust ad revenue event in USD, carrying network,
        // unit and placement, then passes the same ad to the host activity's tracker.
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
                adjustAdRevenue.setRevenue(maxAd.getRevenue(), "USD");
                adjustAdRevenue.setAdRevenueNetwork(maxAd.getNetworkName());
                adjustAdRevenue.setAdRevenueUnit(maxAd.getAdUnitId());
                adjustAdRevenue.setAdRevenuePlacement(maxAd.getPlacement());

                Adjust.trackAdRevenue(adjustAdRevenue);

                LumberIdleActivity.getTenjinInstance().eventAdImpressionAppLovin(maxAd);
            }
        });
        // Only display, hide and load failure matter here; a successful load sends no native
        // notice, because isInterstitialLoaded polls readiness instead.
        interstitialAd.setListener( new MaxAdListener()
        {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }
            @Override
            public void onAdDisplayed(MaxAd ad)
            {
                onInterstitialStarted();
            }
            @Override
            public void onAdHidden( final MaxAd ad )
            {
                // Starts loading the next interstitial as soon as one is dismissed, so one can be
                // ready for the next show.
                interstitialAd.loadAd();
            }
            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                onInterstitialLoadedFailed();
                // The fixed retry delay is 2 seconds, or 2000 ms. There is no attempt limit, so a
                // unit that keeps failing retries every 2 seconds and notifies native on each
                // failure.
                long retryDelay = TimeUnit.SECONDS.toMillis( 2 );
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, retryDelay);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}
        });
        interstitialAd.loadAd();
    }

    private static void createRewardedAd()
    {
        // The rewarded ad is obtained through getInstance, whereas the interstitial is constructed
        // directly.
        rewardedAd = MaxRewardedAd.getInstance( rewardedAdUnit, app );
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
                adjustAdRevenue.setRevenue(maxAd.getRevenue(), "USD");
                adjustAdRevenue.setAdRevenueNetwork(maxAd.getNetworkName());
                adjustAdRevenue.setAdRevenueUnit(maxAd.getAdUnitId());
                adjustAdRevenue.setAdRevenuePlacement(maxAd.getPlacement());

                Adjust.trackAdRevenue(adjustAdRevenue);
                LumberIdleActivity.getTenjinInstance().eventAdImpressionAppLovin(maxAd);
            }
        });
        rewardedAd.setListener(new MaxRewardedAdListener()
        {
            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                onRewardedLoaded();
            }
            @Override
            public void onRewardedVideoStarted(final MaxAd ad)
            {
                onRewardedOpened();
            }

            @Override
            public void onAdHidden( final MaxAd ad )
            {
                // Notifies native before reloading, so the game handles the close before the next
                // load starts.
                onRewardedClosed();
                rewardedAd.loadAd();
            }

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onRewardedVideoCompleted(final MaxAd ad)
            {

            }

            @Override
            public void onAdLoadFailed(final String adUnitId,final MaxError error)
            {
                onRewardedLoadedFailed();
                long retryDelay = TimeUnit.SECONDS.toMillis( 2 );
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rewardedAd.loadAd();
                    }
                }, retryDelay);
            }

            @Override
            public void onUserRewarded(final MaxAd ad, final MaxReward reward)
            {
                // The reward is granted through this callback; onRewardedVideoCompleted is left
                // empty.
                onRewardedReward();
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}
            @Override
            public void onAdDisplayed(final MaxAd ad) {}
        });
        rewardedAd.loadAd();
    }

    /**
     * Shows the ad only when one is ready; otherwise it does nothing and sends no native callback.
     */
    public static void showInterstitial()
    {
        if ( interstitialAd.isReady() )
        {
            interstitialAd.showAd();
        }
    }

    public static void showRewarded()
    {
        // Showing is posted to the UI thread, so this method returns before the ad appears.
        app.runOnUiThread(new Runnable() {
            public void run() {
                // An IllegalStateException from the readiness check or the show is caught and
                // ignored, which leaves no ad shown and no callback sent.
                try
                {
                    if ( rewardedAd.isReady() )
                    {
                        rewardedAd.showAd();
                    }
                }
                catch (IllegalStateException e) {}
            }
        });
    }

    public static boolean isInterstitialLoaded()
    {
        // Returns false until the SDK callback in init has created the ad.
        if ( interstitialAd != null )
        {
            return interstitialAd.isReady();
        }
        return false;
    }


    public static boolean isRewardedLoaded()
    {
        if ( rewardedAd != null )
        {
            return rewardedAd.isReady();
        }
        return false;
    }

    /**
     * Requests a load on demand; reloads otherwise happen automatically after a hide or a failed
     * load.
     */
    public static void loadRewarded()
    {
        rewardedAd.loadAd();
    }
}
