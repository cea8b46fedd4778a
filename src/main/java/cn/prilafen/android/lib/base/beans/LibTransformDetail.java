package cn.prilafen.android.lib.base.beans;

/**
 * BEANDOC
 */
public class LibTransformDetail {
    public String biEventId;
    public String name;
    public String value;
    public String selectImg;
}
