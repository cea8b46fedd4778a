package cn.prilafen.android.lib.base.beans;

/**
 * One piece of content the server resolves for a module key: picture, value, name and tracking id.
 */
public class LibTransformDetail {
    public String selectImg;
    public String value;
    public String name;
    public String biEventId;
}
