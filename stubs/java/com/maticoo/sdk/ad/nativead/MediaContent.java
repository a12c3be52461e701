/*
 * Stand-in for zMaticoo's native media content: what a MediaView shows (here a solid colour).
 */
package com.maticoo.sdk.ad.nativead;

public class MediaContent {
    private final int colour;

    MediaContent(int colour) {
        this.colour = colour;
    }

    public int getColour() {
        return colour;
    }
}
