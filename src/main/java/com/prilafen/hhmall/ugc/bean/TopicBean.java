package com.prilafen.hhmall.ugc.bean;

import java.util.List;

/**
 * One page of topics: the total count, the rows and the link to all topics. Filled by Gson.
 */
public class TopicBean {
    private int count;
    private List<RowsBean> rows;
    private String moreUrl;

    public int getCount() {
        return count;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public static class RowsBean {
        private int topicId;
        private String head;
        private String subHead;
        private String descr;
        private List<String> icons;
        private String skipUrl;
        private String thumbnailUrl;

        public int getTopicId() {
            return topicId;
        }

        public String getHead() {
            return head;
        }

        public String getSubHead() {
            return subHead;
        }

        public String getDescr() {
            return descr;
        }

        public List<String> getIcons() {
            return icons;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }
    }
}
