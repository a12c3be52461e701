/*
 * The announcement server's reply: the code and message, and the announcements, each with its id
 * and the URL of its image.
 */
package com.common.common.announcement.net;

import androidx.annotation.Keep;

import com.common.pay.NetResultBean;

import java.util.List;

@Keep
public class AnnouncementGetInfoResponse extends NetResultBean {
    private List<Announcement> data;

    public List<Announcement> getData() {
        return data;
    }

    @Keep
    public static class Announcement {
        private String id;
        private String imgUrl;

        public String getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
