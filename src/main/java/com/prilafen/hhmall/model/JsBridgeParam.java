package com.prilafen.hhmall.model;

public class JsBridgeParam {
    private String callback;

    public String getCallback() {
        return callback;
    }
}
