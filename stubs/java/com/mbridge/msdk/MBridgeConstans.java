/* Stand-in for Mintegral's MBridgeConstans: the switch values of the consent status. */
package com.mbridge.msdk;

public class MBridgeConstans {
    public static final int IS_SWITCH_OFF = 0;
    public static final int IS_SWITCH_ON = 1;
}
