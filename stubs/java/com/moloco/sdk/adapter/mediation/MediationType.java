/*
 * Stand-in for the Moloco SDK's MediationType: which mediation a mediated load comes through.
 */
package com.moloco.sdk.adapter.mediation;

public enum MediationType {
    CUSTOM_ADMOB
}
