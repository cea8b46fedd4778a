/*
 * Plain public-field holder for one bank card's ids, display texts, images, bound mobile number
 * and limit.
 */
package com.prilafen.hhmall.model;

public class BankDefaultBean {
    public String           cardId;
    public String           cardNumber;
    public String           name;
    public String           icon;
    public String           backPicture;
    public String           mobile;
    public String           desc;
    public String           amount; // 限额
    public String           displayName;
}
