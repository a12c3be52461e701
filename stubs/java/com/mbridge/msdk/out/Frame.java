/* Stand-in for Mintegral's Frame (a group of native campaigns); the stand-in never sends one. */
package com.mbridge.msdk.out;

public class Frame {
}
