package cn.prilafen.android.lib.base.sso.listener;

/**
 * Handed with the route that binds a third-party account ("/action/user/bindthird"): told how the
 * binding ended, with what the account's side answered.
 */
public interface BindCallback {
    void onSuccess(Object result);

    void onFailure(Object result);
}
