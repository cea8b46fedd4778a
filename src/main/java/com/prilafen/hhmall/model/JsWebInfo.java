/*
 * Holds a single needNotificationPermission flag with a getter and setter; as a primitive boolean
 * it is false until set.
 */
package com.prilafen.hhmall.model;

public class JsWebInfo {

    private boolean needNotificationPermission;

    public boolean isNeedNotificationPermission() {
        return needNotificationPermission;
    }

    public void setNeedNotificationPermission(boolean needNotificationPermission) {
        this.needNotificationPermission = needNotificationPermission;
    }
}
