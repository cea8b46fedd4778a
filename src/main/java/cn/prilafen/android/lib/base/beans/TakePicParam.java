package cn.prilafen.android.lib.base.beans;

/**
 * What a page asks of the camera screen: the frame type (1 and 2 an ID card's sides, 3 a face), the hint, the size and resolution limits, and the JavaScript callback.
 */
public class TakePicParam {
    public int type;
    public String descript;
    public int maxSize;
    public int maxRes;
    public String callback;
}
