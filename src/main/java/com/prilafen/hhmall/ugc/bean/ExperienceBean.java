package com.prilafen.hhmall.ugc.bean;

import java.util.List;

/**
 * One page of notes (community feed, a member's notes or likes, followed feed): the total count
 * and the page's rows. Filled by Gson from the answer's data; field names are the JSON keys.
 */
public class ExperienceBean {
    private int count;
    private List<RowsBean> rows;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {
        private long contentId;
        private long memberId;
        private String contentUrl;
        private String iconUrl;
        private String majorUrl;
        private String nickName;
        private String text;
        private int width;
        private int height;
        private int likeFlag;
        private int likeNum;

        public long getContentId() {
            return contentId;
        }

        public long getMemberId() {
            return memberId;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getMajorUrl() {
            return majorUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getLikeFlag() {
            return likeFlag;
        }

        public void setLikeFlag(int likeFlag) {
            this.likeFlag = likeFlag;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }
    }
}
