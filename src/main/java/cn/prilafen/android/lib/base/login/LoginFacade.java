package cn.prilafen.android.lib.base.login;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user for every part of the app: reads and writes go to the app's
 * {@link LoginProvider}, and each change of the login state is told to the registered listeners.
 */
public class LoginFacade {

    public static final String ACTION_LOGIN = "login";

    public static final String ACTION_LOGOUT = "logout";

    private static LoginProvider provider;

    private static final List<LoginListener> listeners = new ArrayList<>();

    public static void init(LoginProvider loginProvider) {
        provider = loginProvider;
    }

    public static boolean isLogin() {
        return provider != null && provider.isLogin();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    /** Stores the state and, when it changes, tells the listeners. */
    public static void setLogin(boolean login) {
        if (provider == null) {
            return;
        }
        boolean changed = provider.isLogin() != login;
        provider.setLogin(login);
        if (changed) {
            notifyListeners(login ? ACTION_LOGIN : ACTION_LOGOUT);
        }
    }

    public static void logout() {
        setLogin(false);
    }

    /** Logs out and forgets the user's token and sign. */
    public static void clearLoginInfo() {
        logout();
        if (provider != null) {
            provider.setToken("");
            provider.setMemberSign("");
        }
    }

    public static void clearLoginState() {
        clearLoginInfo();
    }

    public static String getToken() {
        return provider == null ? "" : provider.getToken();
    }

    public static void setToken(String token) {
        if (provider != null) {
            provider.setToken(token);
        }
    }

    public static void setLoginInfo(String token) {
        setToken(token);
    }

    public static String getPhoneNumber() {
        return provider == null ? "" : provider.getPhoneNo();
    }

    public static String getPhone() {
        return getPhoneNumber();
    }

    public static String getLoginPhone() {
        return getPhoneNumber();
    }

    public static String getMobile() {
        return getPhoneNumber();
    }

    public static void setPhoneNumber(String phone) {
        if (provider != null) {
            provider.setPhoneNo(phone);
        }
    }

    public static void setPhone(String phone) {
        setPhoneNumber(phone);
    }

    public static String getUserId() {
        return provider == null ? "" : provider.getUserId();
    }

    public static void setUserId(String userId) {
        if (provider != null) {
            provider.setUserId(userId);
        }
    }

    public static void setUid(String userId) {
        setUserId(userId);
    }

    public static String getMemberSign() {
        return provider == null ? "" : provider.getMemberSign();
    }

    public static void setUserSign(String sign) {
        if (provider != null) {
            provider.setUserSign(sign);
        }
    }

    public static String getShareCode() {
        return provider == null ? "" : provider.getShareCode();
    }

    public static String getMemberId() {
        return provider == null ? "" : provider.getMemberId();
    }

    public static void setMemberId(String memberId) {
        if (provider != null) {
            provider.setMemberId(memberId);
        }
    }

    public static int getMemberLevel() {
        return provider == null ? 0 : provider.getMemberLevel();
    }

    public static void setMemberLevel(int level) {
        if (provider != null) {
            provider.setMemberLevel(level);
        }
    }

    public static void setUserLevel(int level) {
        setMemberLevel(level);
    }

    /** The member level while logged in, else 0. */
    public static int getLoginStatus() {
        return isLogin() ? getMemberLevel() : 0;
    }

    public static int getLoginState() {
        return getLoginStatus();
    }

    /** The provider keeps no nick name: null. */
    public static String getNickName() {
        return null;
    }

    public static void setAliasName(String aliasName) {
        if (provider != null) {
            provider.setNickName(aliasName);
        }
    }

    /** The driver flag, kept as the user type. */
    public static void setDriver(int isDriver) {
        if (provider != null) {
            provider.setUserType(isDriver);
        }
    }

    public static void setIsDriver(int isDriver) {
        setDriver(isDriver);
    }

    public static void login(Context context) {
        startLogin(context, null);
    }

    public static void login(Context context, Bundle args) {
        startLogin(context, args);
    }

    public static boolean startLogin(Context context, Bundle args) {
        return provider != null && provider.openLoginPage(context, args, 0, 0);
    }

    public static void addLoginListener(LoginListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeLoginListener(LoginListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public static void registerListener(LoginListener listener) {
        addLoginListener(listener);
    }

    public static void unregisterListener(LoginListener listener) {
        removeLoginListener(listener);
    }

    public static void registerLoginListener(LoginListener listener) {
        addLoginListener(listener);
    }

    public static void unregisterLoginListener(LoginListener listener) {
        removeLoginListener(listener);
    }

    private static void notifyListeners(String action) {
        List<LoginListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (LoginListener listener : copy) {
            listener.onLoginChanged(action);
        }
    }
}
