package cn.prilafen.android.weex.event;

import com.taobao.weex.bridge.JSCallback;

/**
 * A Weex page asks its host to pick pictures; the result goes to callback, scaled to quality.
 */
public class PickPicEvent {
    public JSCallback callback;
    public int quality;
}
