package com.prilafen.hhmall.model;

/**
 * EventBus message: a code that tells the subscribers apart, and an optional text.
 */
public class EventbusBean {
    private int code;
    private String messsage;

    public EventbusBean(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMesssage() {
        return messsage;
    }

    public void setMesssage(String messsage) {
        this.messsage = messsage;
    }
}
