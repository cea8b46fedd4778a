package com.prilafen.hhmall.model;

/**
 * EventBus message with the count of unread notices.
 */
public class NoticeEvent {
    private final int count;

    public NoticeEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
