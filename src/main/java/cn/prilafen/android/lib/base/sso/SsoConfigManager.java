package cn.prilafen.android.lib.base.sso;

/**
 * The app ids and keys of the share and sign-in platforms. The app registers none with them
 * (their SDKs are stand-ins here), so each is empty.
 */
public class SsoConfigManager {

    private static final SsoConfigManager INSTANCE = new SsoConfigManager();

    public static SsoConfigManager getInstance() {
        return INSTANCE;
    }

    public String getAppKey() {
        return "";
    }

    public String getAppSecret() {
        return "";
    }

    public String getCallbackUrl() {
        return "";
    }

    public String getWeChatAppId() {
        return "";
    }

    public String getDingTalkAppId() {
        return "";
    }

    public String getHuaweiAppId() {
        return "";
    }
}
