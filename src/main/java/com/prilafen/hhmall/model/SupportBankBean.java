/*
 * Holds one bank entry: only `name` and `icon` are typed as String, while the other eight fields
 * are plain Object, so a caller must check each value's runtime type before casting it.
 */
package com.prilafen.hhmall.model;

public class SupportBankBean {

    /**
     * Typed as Object, so any value or null can be stored; casting it to a specific type without
     * an `instanceof` check can throw `ClassCastException`.
     */
    private Object cardId;
    private String name;
    private String icon;
    private Object code;
    private Object displayName;
    private Object cardNumber;
    private Object mobile;
    /**
     * An Object rather than a boolean, so it has no default of false and stays null until set.
     */
    private Object isDefault;
    private Object backPicture;
    private Object type;

    public Object getCardId() {
        return cardId;
    }

    public void setCardId(Object cardId) {
        this.cardId = cardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Object getCode() {
        return code;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public Object getDisplayName() {
        return displayName;
    }

    public void setDisplayName(Object displayName) {
        this.displayName = displayName;
    }

    public Object getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(Object cardNumber) {
        this.cardNumber = cardNumber;
    }

    public Object getMobile() {
        return mobile;
    }

    public void setMobile(Object mobile) {
        this.mobile = mobile;
    }

    public Object getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Object isDefault) {
        this.isDefault = isDefault;
    }

    public Object getBackPicture() {
        return backPicture;
    }

    public void setBackPicture(Object backPicture) {
        this.backPicture = backPicture;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
