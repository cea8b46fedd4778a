package com.prilafen.hhmall.model;

import java.util.List;

public class ShopKeepers {
    private long memberId;
    private String icon;
    private String levelIcon;
    private String name;
    private String source;
    private String timeDesc;
    private String phoneNumber;
    private String qrIcon;
    private int totalTaskStatus;
    private List<NewComerTask> nComerTasks;

    public long getMemberId() {
        return memberId;
    }

    public String getIcon() {
        return icon;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getQrIcon() {
        return qrIcon;
    }

    public int getTotalTaskStatus() {
        return totalTaskStatus;
    }

    public List<NewComerTask> getNComerTasks() {
        return nComerTasks;
    }

    public static class NewComerTask {
        private String icon;
        private String name;
        private String desc;
        private int status;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public int getStatus() {
            return status;
        }
    }
}
