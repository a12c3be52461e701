/*
 * Stand-in for the Vungle SDK's AdConfig: the options of a full-screen ad (none are set here).
 */
package com.vungle.ads;

public class AdConfig {
    public AdConfig() {
    }
}
