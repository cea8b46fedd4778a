// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which no registry serves. The chat
// is not rebuilt: no service is reachable, so no chat opens and nothing is ever unread.
package com.qiyukf.unicorn.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {

    private static final List<UnreadCountChangeListener> listeners = new ArrayList<>();
    private static YSFUserInfo userInfo;

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }

    /** Keeps the chat's user (null logs the user out). */
    public static boolean setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        userInfo = info;
        if (callback != null) {
            callback.onSuccess(null);
        }
        return true;
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            listeners.add(listener);
        } else {
            listeners.remove(listener);
        }
    }

    public static int getUnreadCount() {
        return 0;
    }
}
