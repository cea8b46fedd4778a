package cn.prilafen.android.lib.base.beans;

/**
 * BEANDOC
 */
public class TakePicParam {
    public int type;
    public String descript;
    public String maxSize;
    public String maxRes;
    public String callback;
}
