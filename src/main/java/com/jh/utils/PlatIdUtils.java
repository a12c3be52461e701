package com.jh.utils;

/**
 * Platform ids of sub-channels carry two more digits after their platform's id (76001 is a
 * channel of 760); the real platform id drops them.
 */
public class PlatIdUtils {
    public static int getRealPlatId(int platId) {
        return platId >= 10000 ? platId / 100 : platId;
    }
}
