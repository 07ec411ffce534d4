package com.bratadex.fwsy_common.bean;

import java.util.ArrayList;

/**
 * Holds the list of notices from a response. The outer class has no code or msg, and the list
 * stays null if the parser never sets it.
 */
public class NoticeBean {
    private ArrayList<NoticeInfo> data;

    public ArrayList<NoticeInfo> getData() {
        return data;
    }

    /**
     * fastjson 转换，需要 getter 和 setter
     */
    public static class NoticeInfo {
        /**
         * All four fields are plain strings; createTime is not parsed into a date here, and the
         * setters exist for the parser named above.
         */
        private String noticeTitle;
        private String synopsis;
        private String createTime;
        private String noticeContent;

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }
    }
}
