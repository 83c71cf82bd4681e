/* Stand-in for Facebook's logging behaviours. */
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
