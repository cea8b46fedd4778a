package cn.prilafen.android.lib.base.login;

/**
 * Told by {@link LoginFacade} when the user logs in ("login") or out ("logout").
 */
public interface LoginListener {

    void onLoginChanged(String action);
}
