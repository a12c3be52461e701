/*
 * Stand-in for the AppsFlyer SDK's logger class; only the log level names are provided.
 */
package com.appsflyer;

public class AFLogger {
    public enum LogLevel { NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE }
}
