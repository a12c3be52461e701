/*
 * Stand-in for the Moloco SDK's MolocoInitStatus: the outcome of Moloco.initialize and its reason.
 */
package com.moloco.sdk.publisher;

public class MolocoInitStatus {
    private final Initialization initialization;
    private final String description;

    MolocoInitStatus(Initialization initialization, String description) {
        this.initialization = initialization;
        this.description = description;
    }

    public Initialization getInitialization() {
        return initialization;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "MolocoInitStatus{" + initialization + ", " + description + "}";
    }
}
