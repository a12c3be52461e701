// Stand-in for the maker's Volley fork: priority of a RequestQueue's worker threads,
// mapped to java.lang.Thread priorities.
package com.android.volley;

public enum ThreadPriorityEnum {
    NORMAL(Thread.NORM_PRIORITY),
    SLIGHT_HIGH(Thread.NORM_PRIORITY + 1),
    HIGH(Thread.NORM_PRIORITY + 3);

    final int javaPriority;

    ThreadPriorityEnum(int javaPriority) {
        this.javaPriority = javaPriority;
    }
}
