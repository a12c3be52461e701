/*
 * Gives the app's own fields that are added to each APM payload.
 */
package com.common.apm.interfaces;

import android.util.ArrayMap;

public interface EventDataExtInterface {
    ArrayMap dataExt();
}
