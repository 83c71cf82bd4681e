/* Stand-in for Adjust's log levels. */
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
