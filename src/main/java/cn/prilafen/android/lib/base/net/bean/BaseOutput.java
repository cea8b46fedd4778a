package cn.prilafen.android.lib.base.net.bean;

/**
 * A signed answer: its parameters, the random value and the sign over both.
 */
public class BaseOutput {
    public String sign;
    public String randomForSign;
    public String respParams;
}
