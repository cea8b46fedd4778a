package cn.prilafen.android.lib.base.login;

import android.content.Context;
import android.os.Bundle;

/**
 * The app's store of the signed-in user and its login screen, handed to
 * {@link LoginFacade#init(LoginProvider)} at the app's start.
 */
public interface LoginProvider {

    boolean isLogin();

    void setLogin(boolean login);

    String getToken();

    void setToken(String token);

    String getUserId();

    void setUserId(String userId);

    void setAccountStatus(int status);

    void setVerified(boolean verified);

    String getPhoneNo();

    void setPhoneNo(String phone);

    void setNickName(String nickName);

    void setAuthStatus(int status);

    void setNewUser(boolean newUser);

    void setUserType(int type);

    String getAvatarUrl();

    void setAvatarUrl(String url);

    /**
     * Opens the login screen with the given extras; requestCode 0 wants no result. False when
     * the context cannot start it.
     */
    boolean openLoginPage(Context context, Bundle args, int flag, int requestCode);

    String getMemberSign();

    void setMemberSign(String sign);

    int getMemberLevel();

    void setMemberLevel(int level);

    void setRealName(String name);

    String getShareCode();

    void setShareCode(String code);

    void setIdCardNo(String idCardNo);

    String getMemberId();

    void setMemberId(String memberId);

    void setEmail(String email);

    void setBirthday(String birthday);

    void setUserSign(String sign);

    void setGender(String gender);

    void setCity(String city);

    void setInviteCode(String code);

    void setChannel(String channel);

    void setDeviceId(String deviceId);

    void setSessionId(String sessionId);

    void setRefreshToken(String token);

    void setLastLoginTime(String time);
}
