/*
 * Stand-in for AppLovin MAX's interstitial ad, an ad service that is not rebuilt here. loadAd fills
 * with a blank ad, or fails for lack of fill when a test's own call says so; showAd of a ready ad
 * plays it through its listeners. Callbacks come on the main thread.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private static boolean noFill;

    /** Test-facing: whether loads of every ad, interstitial or rewarded, fail for lack of fill. */
    public static void setNoFill(boolean value) {
        noFill = value;
    }

    protected final MaxAd ad;
    protected MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;
    private final Handler main = new Handler(Looper.getMainLooper());

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        ad = new MaxAd(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        main.post(() -> {
            if (noFill) {
                listener.onAdLoadFailed(ad.getAdUnitId(), new MaxError() { });
            } else {
                ready = true;
                listener.onAdLoaded(ad);
            }
        });
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        main.post(() -> {
            listener.onAdDisplayed(ad);
            revenueListener.onAdRevenuePaid(ad);
            played();
            listener.onAdHidden(ad);
        });
    }

    // What a rewarded ad adds between its display and its close.
    protected void played() {
    }
}
