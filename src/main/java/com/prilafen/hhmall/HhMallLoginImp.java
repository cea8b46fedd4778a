/*
 * Keeps the app's login and member data in a preferences store named "hh_mall_store" and exposes
 * it both through the LoginProvider interface and through static helpers. The constructor assigns
 * one static store that every accessor reads and writes, so an instance must be built before any
 * static method such as getPushAlias or saveLogin runs. Each getter passes a fallback ("" for
 * strings, false for flags, 0 for the level) for when nothing has been saved. openLoginPage starts
 * LoginActivityV2, and saveLogin records a completed login, ending with the logged-in flag.
 */
package com.prilafen.hhmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.login.LoginProvider;
import cn.prilafen.android.lib.base.prefs.BasePreferences;

import com.prilafen.hhmall.holder.FlagHolder;
import com.prilafen.hhmall.module.login.LoginActivityV2;

import org.greenrobot.eventbus.EventBus;

public class HhMallLoginImp implements LoginProvider {

  /**
   * Static and shared by all instances; each constructor call replaces it with a fresh store built
   * over the same preferences name.
   */
  private static PrefsStore store;

    public HhMallLoginImp(Context context) {
        store = new PrefsStore(context);
    }

    public static String getPushAlias() {
        return store.getString("apppush_alias", "");
    }

    public static void setPushAlias(String pushAlias) {
        store.put("apppush_alias", pushAlias);
    }

    public static boolean isDriver() {
        return store.getBoolean("is_driver", false);
    }

    public static void setDriver(boolean isDriver) {
        store.put("is_driver", isDriver);
        // Posts only after the write, so an EventBus subscriber that receives the FlagHolder and
        // calls isDriver() reads the new value.
        EventBus.getDefault().post(new FlagHolder(isDriver));
    }

    @Override
    public boolean isLogin() {
        return store.getBoolean("is_login", false);
    }

    @Override
    public void setLogin(boolean z) {
        store.put("is_login", z);
    }

    @Override
    public String getToken() {
        return store.getString("token", "");
    }

    @Override
    public void setToken(String token) {
        store.put("token", token);
    }

    @Override
    public void setUserId(String s) {
        store.put("key_user_id", s);
    }

    @Override
    public void setAccountStatus(int i) {

    }

    @Override
    public void setVerified(boolean b) {

    }

    @Override
    public void setPhoneNo(String s) {
        store.put("user_phone_no", s);
    }

    @Override
    public String getPhoneNo() {
        return store.getString("user_phone_no", "");
    }

  @Override
  public void setNickName(String s) {

  }

  @Override
  public void setAuthStatus(int i) {

  }

  @Override
  public void setNewUser(boolean b) {

  }

  @Override
  public String getUserId() {
        return store.getString("key_user_id", "");
    }

  @Override
  public void setUserType(int i) {

  }

  @Override
  public String getAvatarUrl() {
    return null;
  }

  @Override
    public boolean openLoginPage(Context context, Bundle args, int flag, int requestCode) {
        // Returns false without starting anything when the context is not a FragmentActivity, for
        // example an application context.
        if (!(context instanceof FragmentActivity)) {
            return false;
        }
        Intent it = new Intent(context, LoginActivityV2.class);
        if (args != null) {
            it.putExtras(args);
        }
        FragmentActivity activity = (FragmentActivity) context;
        // A requestCode of 0 means no result is wanted, so the page is started plainly; any other
        // value sends the result back to the caller's onActivityResult under that code.
        if (requestCode != 0) {
            activity.startActivityForResult(it, requestCode);
        } else {
            context.startActivity(it);
        }
        // FragmentActivity is a subclass of Activity, so after the check above this branch is
        // always taken and the given enter and exit animations replace the default transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.lib_activity_translate_bottom_in, R.anim.lib_activity_stay);
        }
        return true;
    }

  @Override
  public void setAvatarUrl(String s) {

  }

  @Override
    public String getMemberSign() {
        return store.getString("member_sign", "");
    }

  @Override
  public void setMemberSign(String s) {
    store.put("member_sign", s);
  }

  @Override
    public int getMemberLevel() {
        return store.getInt("member_level", 0);
    }

  @Override
  public void setRealName(String s) {

  }

  @Override
  public void setMemberLevel(int i) {
    store.put("member_level", i);
  }

  @Override
    public String getShareCode() {
        return store.getString("share_code", "");
    }

  @Override
  public void setIdCardNo(String s) {

  }

  @Override
  public void setShareCode(String s) {
    store.put("share_code", s);
  }

  @Override
    public String getMemberId() {
        return store.getString("member_id", "");
    }

  @Override
  public void setEmail(String s) {

  }

  @Override
  public void setBirthday(String s) {

  }

  @Override
  public void setMemberId(String s) {
    store.put("member_id", s);
  }

  @Override
  public void setUserSign(String s) {

  }

  @Override
  public void setGender(String s) {

  }

  @Override
  public void setCity(String s) {

  }

  @Override
  public void setInviteCode(String s) {

  }

  @Override
  public void setChannel(String s) {

  }

  @Override
  public void setDeviceId(String s) {

  }

  @Override
  public void setSessionId(String s) {

  }

  @Override
  public void setRefreshToken(String s) {

  }

  @Override
  public void setLastLoginTime(String s) {

  }

  /**
   * Saves a login answer: token, phone number, share code and push alias, then marks the user
   * logged in, so login listeners see the whole login.
   */
  public static void saveLogin(String token, String phone, String shareCode, String aliasName) {
        LoginFacade.setToken(token);
        LoginFacade.setPhone(phone);
        // Unlike the other values, the share code is written straight into this store under the
        // same key that getShareCode reads.
        store.put("share_code", shareCode);
        LoginFacade.setAliasName(aliasName);
        LoginFacade.setLogin(true);
    }

    /**
     * Supplies the getString, getBoolean, getInt and put methods used above from BasePreferences;
     * every key in this class is read and written through the single store built from it.
     */
    private class PrefsStore extends BasePreferences {

        PrefsStore(Context context) {
            super(context, "hh_mall_store");
        }

    }
}
