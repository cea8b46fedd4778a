package com.prilafen.hhmall.model;

import java.io.Serializable;

public class BankcardBean implements Serializable {
    private int cardId;
    private String name;
    private String displayName;
    private String cardNumber;
    private String icon;
    private String backPicture;
    private int isDefault;

    public int getCardId() {
        return cardId;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getIcon() {
        return icon;
    }

    public String getBackPicture() {
        return backPicture;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
