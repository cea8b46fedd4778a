/*
 * Carries one long content id through a getter and setter.
 */
package com.prilafen.hhmall.ugc.bean;

public class ConentIdBean {

    long contentId;

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }
}
