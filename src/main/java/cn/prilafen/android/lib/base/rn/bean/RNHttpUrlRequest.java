package cn.prilafen.android.lib.base.rn.bean;

/**
 * A request a React Native page asks the app to make: URL, method type and data.
 */
public class RNHttpUrlRequest {
    public String url;
    public String type;
    public Object data;
}
