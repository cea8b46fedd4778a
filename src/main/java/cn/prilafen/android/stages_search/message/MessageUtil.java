package cn.prilafen.android.stages_search.message;

import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.stages_search.api.MessageApiUrls;
import cn.prilafen.android.stages_search.api.SearchApiUrls;
import cn.prilafen.android.stages_search.model.StagesMainInput;
import cn.prilafen.android.stages_search.model.UnreadMsgInput;

/**
 * Fetches the cart count (cart/query/num) and whether there are unread messages
 * (app/message/hasNewMessage); the last answers are kept here.
 */
public class MessageUtil {
    private static volatile int cartCount;
    private static volatile boolean hasUnread;

    public static void fetchCartCount() {
        RequestHelper.send(SearchApiUrls.cartQueryNum, new StagesMainInput(), new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer data, boolean isCache) {
                cartCount = data == null ? 0 : data;
            }

            @Override
            public void onError(ApiError error) {
            }
        });
    }

    public static void fetchUnreadCount() {
        RequestHelper.send(MessageApiUrls.hasNewMessage, new UnreadMsgInput(), new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data, boolean isCache) {
                hasUnread = data != null && data;
            }

            @Override
            public void onError(ApiError error) {
            }
        });
    }
}
