/*
 * Holds the string fields used to share a note, filled from JSON by objectFromData or set one at a
 * time through the setters.
 */
package com.prilafen.hhmall.ugc.bean;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NoteShareBean {

    /**
     * Gson matches JSON keys to these field names, so renaming a field changes which key fills it.
     */
    private String contentShareUrl;
    private String nickName;
    private String iconUrl;
    private String title;
    private String majorUrl;
    private String text;

    public static NoteShareBean objectFromData(String str) {
        Gson gson = new Gson();
        // gson is always a Gson, so the condition is false and parsing goes through
        // NBSGsonInstrumentation.fromJson; keys missing from str leave their fields null.
        return !(gson instanceof Gson) ? gson.fromJson(str, NoteShareBean.class) : NBSGsonInstrumentation.fromJson(gson,str, NoteShareBean.class);
    }

    public String getContentShareUrl() {
        return contentShareUrl;
    }

    public void setContentShareUrl(String contentShareUrl) {
        this.contentShareUrl = contentShareUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMajorUrl() {
        return majorUrl;
    }

    public void setMajorUrl(String majorUrl) {
        this.majorUrl = majorUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
