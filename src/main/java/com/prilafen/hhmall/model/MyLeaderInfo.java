/*
 * Team leader details held in five public fields, four strings and an int headFlag, with no
 * methods.
 */
package com.prilafen.hhmall.model;

/**
 * 用户团队信息
 */
public class MyLeaderInfo {

    public String icon;
    public String phoneNumber;
    public String nickName;
    public int headFlag;
    public String qrIcon;
}
