/*
 * A TitleBarView that inflates the web title-bar layout into a navbar and finds its header, title,
 * back, refresh, share and close views by id. Call attachTo before any getter, since every getter
 * searches titleBar.
 */
package cn.prilafen.android.lib.base.webview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.view.TitleBarView;

/**
 * webview 标题栏
 */

public class WebTitleView implements TitleBarView{

    private View titleBar;
    private Context context;

    public WebTitleView(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void attachTo(ViewGroup navbar) {
        // With a non-null root, View.inflate attaches the layout and returns that root, so
        // titleBar is the navbar itself and the lookups search its whole subtree.
        titleBar = View.inflate(context, R.layout.lib_webview_title_bar, navbar);
    }

    @NonNull
    @Override
    public View getView() {
        return titleBar.findViewById(R.id.LibWeb_rl_header);
    }

    @NonNull
    @Override
    public TextView getTextView() {
        return (TextView) titleBar.findViewById(R.id.LibWeb_tv_header_title);
    }


    @NonNull
    @Override
    public View getBackView() {
        return titleBar.findViewById(R.id.LibWeb_iv_back);
    }

    @NonNull
    @Override
    public View getRefreshView() {
        return titleBar.findViewById(R.id.LibWeb_iv_refresh);
    }

    @Nullable
    @Override
    public View getShareView() {
        return titleBar.findViewById(R.id.LibWeb_iv_share);
    }

    @Nullable
    @Override
    public View getCloseView() {
        return titleBar.findViewById(R.id.LibWeb_tv_close);
    }

    @Nullable
    @Override
    public boolean getFixedTitle() {
        // Always false, whatever the page or title.
        return false;
    }
}
