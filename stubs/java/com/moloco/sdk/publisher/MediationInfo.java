/*
 * Stand-in for the Moloco SDK's MediationInfo: the name of the mediation that asks for ads.
 */
package com.moloco.sdk.publisher;

public class MediationInfo {
    private final String name;

    public MediationInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
