package cn.prilafen.android.lib.base.rn;

/**
 * A notice from a React Native page to its host screen: a name and its JSON parameters.
 */
public class NotificationRequest {

    public String notifyName;

    public String params;

    public NotificationRequest(String notifyName, String params) {
        this.notifyName = notifyName;
        this.params = params;
    }
}
