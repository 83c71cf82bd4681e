/*
 * Replaces the native methods of Utils, InApps and AdsAppLovinMax with Java bodies that append one
 * line per call to a shared list. This lets tests assert the sequence of native callbacks without
 * loading the native library. Each line is the callback name followed by its arguments, separated
 * by spaces. The list is static and shared by every test class in the JVM, so tests clear it
 * before the part they check.
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.cpp.ads.AdsAppLovinMax;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Shadows that record the game's native callbacks, in the order the Java half makes them. */
public class NativeHalf {
    /**
     * Nothing here clears the list; each test clears it in its own setup or before the step it
     * asserts on.
     */
    public static final List<String> calls = new ArrayList<>();

    static void record(Object... args) {
        // String.valueOf turns null into "null" and booleans into true or false, so
        // record("setInstallSource", "organic", true, true) gives "setInstallSource organic true
        // true". Empty strings leave adjacent spaces.
        calls.add(Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(" ")));
    }

    @Implements(Utils.class)
    public static class ShadowUtils {
        @Implementation
        protected static void setInstallSource(String adNetwork, boolean organic, boolean setupCompleted) {
            record("setInstallSource", adNetwork, organic, setupCompleted);
        }
    }

    @Implements(InApps.class)
    public static class ShadowInApps {
        @Implementation
        protected static void nativeResultDetails(boolean success, float cost, String title, String product, String description, String price, String cur) {
            record("details", success, cost, title, product, description, price, cur);
        }

        @Implementation
        protected static void nativeResultRestored(String organization, String product) {
            record("restored", organization, product);
        }

        @Implementation
        protected static void nativeResultRestoreFinished() {
            record("restoreFinished");
        }

        @Implementation
        protected static void nativeResultPurchase(boolean success, String productId, int value, String originalPrice, String price, String payload, String jsonData) {
            record("purchase", success, productId, value, originalPrice, price, payload, jsonData);
        }

        @Implementation
        protected static void nativeResultPurchaseFailed(String msg, int errCode, String product) {
            // Only the name is kept and the message, code and product are dropped, so tests cannot
            // tell one failure from another.
            record("purchaseFailed");
        }
    }

    @Implements(AdsAppLovinMax.class)
    public static class ShadowAds {
        @Implementation
        protected static void onInterstitialStarted() {
            record("onInterstitialStarted");
        }

        @Implementation
        protected static void onInterstitialLoadedFailed() {
            record("onInterstitialLoadedFailed");
        }

        @Implementation
        protected static void onRewardedLoaded() {
            record("onRewardedLoaded");
        }

        @Implementation
        protected static void onRewardedLoadedFailed() {
            record("onRewardedLoadedFailed");
        }

        @Implementation
        protected static void onRewardedOpened() {
            record("onRewardedOpened");
        }

        @Implementation
        protected static void onRewardedClosed() {
            record("onRewardedClosed");
        }

        @Implementation
        protected static void onRewardedReward() {
            record("onRewardedReward");
        }
    }
}
