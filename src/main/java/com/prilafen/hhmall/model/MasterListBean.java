package com.prilafen.hhmall.model;

import java.util.List;

public class MasterListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String icon;
        private String name;
        private String description;
        private String totalCount;
        private String inviteCode;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public String getInviteCode() {
            return inviteCode;
        }
    }
}
