/*
 * Stand-in for Facebook's SDK settings. The stand-in collects and sends nothing, so its settings
 * change nothing; AppEventsLogger logs each event.
 */
package com.facebook;

public class FacebookSdk {

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
    }

    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }
}
