/*
 * The business names of the SDK's servers. A request carries one, and the network layer picks the
 * host for it.
 */
package com.common.common;

public enum HostConstants {
    REMOTECFG("remotecfg"),
    CDN("cdn"),
    ATTRIBUTION("attribution"),
    FENRIREX("fenrirex"),
    CDN_ARCHIVE("cdn_archive"),
    USERLOGIN("userlogin"),
    ANNOUNCEMENT("announcement");

    private final String bizName;

    HostConstants(String bizName) {
        this.bizName = bizName;
    }

    public String getBizName() {
        return bizName;
    }
}
