/*
 * Stand-in for the Moloco SDK's Initialization: the outcome in a MolocoInitStatus.
 */
package com.moloco.sdk.publisher;

public enum Initialization {
    SUCCESS,
    FAILURE
}
