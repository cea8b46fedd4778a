package cn.prilafen.android.lib.base.rn.bean;

/**
 * The answer handed back to a React Native page.
 */
public class RNResponse {
    public boolean success;
    public int errorCode;
    public String msg;
    public Object data;
}
