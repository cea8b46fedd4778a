package cn.prilafen.android.lib.base.rn.bean;

/**
 * BEANDOC
 */
public class RNHttpUrlRequest {
    public String url;
    public String data;
    public String type;
}
