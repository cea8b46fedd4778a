/*
 * Lists every event EventBus can post, each tied to a fixed integer code that travels as
 * Message.what and is mapped back with fromCode.
 */
package com.ralvetec.client.event;

public enum EventType {
    EVENT_SCREEN_CAPTURE(0),
    EVENT_REFRESH_AGREEMENT_TITLE(1),
    EVENT_SET_APPEND_RESULT(2),
    EVENT_TASK_STATUS_PROGRESS(3),
    EVENT_CAN_LEAVE(4),
    EVENT_OPEN_THIRD_PART(5),
    EVENT_PERMISSION_JSON(6),
    @Deprecated EVENT_NO_PERMISSION(7),
    EVENT_BEFORE_LOGIN(8),
    EVENT_LOGIN_SUBMIT(9),
    EVENT_LOGIN_SUBMIT_ERROR(10),
    EVENT_LOGIN_SUCCESS(11),
    EVENT_TASK_STATUS_WORKING(12),
    EVENT_TASK_STATUS_FINISH_ERROR(13),
    EVENT_TASK_STATUS_FINISH_SUCCESS(14),
    EVENT_UPLOAD_FILE(15),
    EVENT_TASK_VERIFY_CODE(16),
    EVENT_UPLOAD_LOGS(17),
    EVENT_TASK_VERIFY_CODE_SUCCESS(18),
    EVENT_TASK_VERIFY_CODE_ERROR(19),
    EVENT_BACK_CLOSE(20),
    EVENT_BACK_FINISH(21),
    EVENT_SAVE_TASKID(22),
    EVENT_SAVE_ACCOUNT_INFO(23),
    EVENT_REFRESH_STATUS(24),
    EVENT_REFRESH_TITLE(25),
    EVENT_OPEN_AGREEMENT_WEBVIEW(26),
    EVENT_SHOW_OR_HIDE_WEBVIEW(27),
    EVENT_OPEN_OFFICIAL_WEBVIEW(28),
    EVENT_SET_REQUEST_BODY(29),
    EVENT_HIDE_SDK_LAYOUT(30),  //控制webview隐藏启动布局
    EVENT_SHOW_SDK_LAYOUT(31),  //控制webview显示启动布局
    ;

    /**
     * Codes are distinct and do not follow declaration order, so events must be matched by code,
     * not by ordinal().
     */
    int code = -1;

    EventType(int code) {
        this.code = code;
    }

    /**
     * Scans a fresh copy of the constants linearly and returns the first whose code matches, or
     * null when none does; for example, fromCode(32) gives null.
     */
    public static EventType fromCode(int code) {
        EventType[] types = values();
        for (EventType type : types) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
