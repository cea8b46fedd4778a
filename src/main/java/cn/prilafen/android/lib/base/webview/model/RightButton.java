package cn.prilafen.android.lib.base.webview.model;

import cn.prilafen.android.lib.base.beans.BFShareInfo;

/**
 * The right title button a page asks for: none (0), share (1, with the share's fields),
 * refresh (2) or its own (9: an icon or title and the action to call).
 */
public class RightButton extends BFShareInfo {
    public int type;
    public String customBtnIcon;
    public String customBtnTitle;
    public String customBtnAction;
}
