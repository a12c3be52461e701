/*
 * The announcement server's request: which announcements (test build 1, release 2), for which
 * channel, app, language and app version, and when it was asked. Sent as JSON.
 */
package com.common.common.announcement.net;

import androidx.annotation.Keep;

@Keep
public class AnnouncementGetInfoRequest {
    private int announcementState;
    private String channelCode;
    private long ctime;
    private String aid;
    private String languageCode;
    private int versionNo;

    public void setAnnouncementState(int announcementState) {
        this.announcementState = announcementState;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setVersionNo(int versionNo) {
        this.versionNo = versionNo;
    }
}
