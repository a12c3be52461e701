/*
 * Names of the store channels, as they lead a channel string.
 */
package com.common.common;

public class Channel {
    public static final String GOOGLE = "google";
    public static final String SAMSUNG = "samsung";
    public static final String AMAZON = "amazon";
    public static final String HUAWEI = "huawei";
    public static final String XIAOMI = "xiaomi";
}
