/*
 * One finished task of a monitored pool: its name, when it started (ms after monitoring began) and
 * how long it ran (ms). Serialised with Gson under these short names.
 */
package com.common.common.workmanager.monitor;

public class ThreadInfoBean {
    public String nm;
    public long st;
    public long rt;

    public ThreadInfoBean(String nm, long st, long rt) {
        this.nm = nm;
        this.st = st;
        this.rt = rt;
    }
}
