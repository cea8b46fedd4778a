package com.prilafen.hhmall.model;

import java.util.List;

public class HomeNoticeBean {
    private int unreadMsgCount;
    private List<NoticeContentBean> noticeContent;

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public List<NoticeContentBean> getNoticeContent() {
        return noticeContent;
    }

    public static class NoticeContentBean {
        private int noticeId;

        public int getNoticeId() {
            return noticeId;
        }
    }
}
