/*
 * Static helpers that log app events through the Facebook AppEventsLogger: tutorial completion, a
 * purchase with currency and value, and any named event. Each builds a new logger on
 * LumberIdleActivity.instance, so calls must come after that activity's onCreate has set it.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

public class FacebookWrapper {
    public static void logCompleteTutorialEvent() {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "tutorial");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "tutorial");
        // Success is sent as the integer 1.
        params.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 1);
        AppEventsLogger logger = AppEventsLogger.newLogger(LumberIdleActivity.instance);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, params);
    }
    public static void logEventPurchase(String currencyCode, float value) {

        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currencyCode);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        AppEventsLogger logger = AppEventsLogger.newLogger(LumberIdleActivity.instance);
        // The float value is widened to double and logged as the event's value, with the currency
        // as a parameter.
        logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, value, params);
    }

    public static void logEvent(String eventName) {
        AppEventsLogger logger = AppEventsLogger.newLogger(LumberIdleActivity.instance);
        logger.logEvent(eventName);
    }
}
