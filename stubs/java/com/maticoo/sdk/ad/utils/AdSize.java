/*
 * Stand-in for zMaticoo's AdSize: the size, in dp, asked of a native ad's media.
 */
package com.maticoo.sdk.ad.utils;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
