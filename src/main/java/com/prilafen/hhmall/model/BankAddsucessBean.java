package com.prilafen.hhmall.model;

public class BankAddsucessBean {
    private String cardId;

    public String getCardId() {
        return cardId;
    }
}
