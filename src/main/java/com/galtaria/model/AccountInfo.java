package com.galtaria.model;

import java.util.Date;

/** A stored account key: the account id (tid), its key index and key id, and when it was saved. */
public class AccountInfo {

    private String tid;
    private String keyIndex;
    private String keyTid;
    private Date date;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(String keyIndex) {
        this.keyIndex = keyIndex;
    }

    public String getKeyTid() {
        return keyTid;
    }

    public void setKeyTid(String keyTid) {
        this.keyTid = keyTid;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
