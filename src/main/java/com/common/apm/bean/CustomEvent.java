/*
 * Event bean that carries only the event name supplied by the caller.
 */
package com.common.apm.bean;

public final class CustomEvent extends EventBean {

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }
}
