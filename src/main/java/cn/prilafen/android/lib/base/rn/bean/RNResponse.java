package cn.prilafen.android.lib.base.rn.bean;

/**
 * BEANDOC
 */
public class RNResponse {
    public String success;
    public String errorCode;
    public String msg;
    public String data;
}
