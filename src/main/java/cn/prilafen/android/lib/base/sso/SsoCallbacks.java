/*
 * Callback contracts for share and login results: share results carry no data, login and user-info
 * results pass an Object, and errors and cancels share onError.
 */
package cn.prilafen.android.lib.base.sso;

/**
 * <pre>
 * desc   : 分享以及登录的回调
 * </pre>
 */
public interface SsoCallbacks {

    /**
     * 分享回调
     */
    interface ShareActionCallback {
        void onSuccess();

        void onCancel();

        void onError();
    }

    interface LoginCallback {

        /**
         * 成功回调
         */
        void onSuccess(Object object);

        /**
         * 错误或取消回调
         *
         * @param object
         */
        void onError(Object object);
    }

    interface UserInfoCallback {

        /**
         * 成功回调
         */
        void onSuccess(Object object);

        /**
         * 错误或取消回调
         */
        void onError(Object object);
    }
}
