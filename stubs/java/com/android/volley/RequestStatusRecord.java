// Stand-in for the maker's Volley fork: remembers the outcome of the most recently finished
// request (read through Volley.getRecentRequestInfo()).
package com.android.volley;

public final class RequestStatusRecord {

    /** Outcome of one finished request. Immutable. */
    public static final class RecentStatus {
        private final boolean requestSuccess;
        private final String bizName;

        RecentStatus(boolean requestSuccess, String bizName) {
            this.requestSuccess = requestSuccess;
            this.bizName = bizName;
        }

        public boolean getRequestSuccess() {
            return requestSuccess;
        }

        public String getBizName() {
            return bizName;
        }
    }

    private static volatile RecentStatus recent;

    private RequestStatusRecord() {
    }

    static void record(boolean success, String bizName) {
        recent = new RecentStatus(success, bizName);
    }

    /** The latest status, or null before any request has finished. */
    public static RecentStatus getRecent() {
        return recent;
    }
}
