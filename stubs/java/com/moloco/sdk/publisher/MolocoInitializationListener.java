/*
 * Stand-in for the Moloco SDK's MolocoInitializationListener: told how Moloco.initialize ended.
 */
package com.moloco.sdk.publisher;

public interface MolocoInitializationListener {
    void onMolocoInitializationStatus(MolocoInitStatus status);
}
