// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which no registry serves. The chat
// is not rebuilt: no service is reachable, so no chat opens and nothing is ever unread.
package com.qiyukf.unicorn.api;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
