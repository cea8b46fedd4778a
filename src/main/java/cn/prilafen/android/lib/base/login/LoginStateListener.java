package cn.prilafen.android.lib.base.login;

/**
 * The login listener of the older web pages; registered and told like {@link LoginListener}.
 */
public interface LoginStateListener extends LoginListener {
}
