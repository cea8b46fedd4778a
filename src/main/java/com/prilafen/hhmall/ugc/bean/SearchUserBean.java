package com.prilafen.hhmall.ugc.bean;

import java.util.List;

/**
 * One page of members found by a keyword search. attentionStatus: 0 not followed, 1 followed,
 * 2 the signed-in member. Filled by Gson.
 */
public class SearchUserBean {
    private int count;
    private List<RowsBean> rows;

    public int getCount() {
        return count;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private long memberId;
        private String icon;
        private String nickName;
        private int admireNums;
        private int attentionStatus;

        public long getMemberId() {
            return memberId;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickName() {
            return nickName;
        }

        public int getAdmireNums() {
            return admireNums;
        }

        public int getAttentionStatus() {
            return attentionStatus;
        }

        public void setAttentionStatus(int attentionStatus) {
            this.attentionStatus = attentionStatus;
        }
    }
}
