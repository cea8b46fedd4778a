package cn.prilafen.android.lib.base.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import cn.prilafen.android.lib.base.webview.BFWebTitleView;

/**
 * The web title bar of a page that hides its navigation: the same bar, on a clear background.
 */
public class WebviewTransTitleView extends BFWebTitleView {

    public WebviewTransTitleView(Context context, boolean immersive) {
        super(context, immersive);
    }

    @Override
    public void attachTo(ViewGroup container) {
        super.attachTo(container);
        getView().setBackgroundColor(Color.TRANSPARENT);
    }
}
