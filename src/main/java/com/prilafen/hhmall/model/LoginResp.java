/*
 * A Serializable login result holding a token, phone number, share code, alias and three int
 * flags. Every field is exposed through plain getters and setters, with no validation.
 */
package com.prilafen.hhmall.model;

import java.io.Serializable;

/**
 * 登录返回对象
 */
public class LoginResp implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
     * removing a field changes it for any stored copies.
     */
    private String token;
    private String phoneNumber;
    private String shareCode;

    /**
     * Stored as int rather than boolean, so any value can arrive, and nothing here limits it to 0
     * or 1.
     */
    private int isDriver;//是否司机标记

    private int needBind;//是否需要绑定

    private String aliasName;//客户别名

    /**
     * Defaults to 0 when never set, which callers cannot tell apart from an explicit 0.
     */
    private int isNewUser;//是否是新用户

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public int getNeedBind() {
        return needBind;
    }

    public void setNeedBind(int needBind) {
        this.needBind = needBind;
    }

    public int getIsDriver() {
        return isDriver;
    }

    public void setIsDriver(int isDriver) {
        this.isDriver = isDriver;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
