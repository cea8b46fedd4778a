/*
 * Builds the web page title bar by inflating one of two layouts into a caller's container, then
 * finds the header, title, back, refresh, share, close and right-hand views by id in that inflated
 * tree. attachTo must run before any lookup getter, because each of them searches titleBarView,
 * which stays null until then. The status-bar flag given at construction picks the layout with or
 * without status-bar space. The right icon is created on first request and added to the header, so
 * later requests find the same view by id.
 */
package cn.prilafen.android.lib.base.webview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.view.TitleBarView;

public class BFWebTitleView implements TitleBarView {

    private boolean withStatusBar = true;
    private Context context;
    private View titleBarView;

    public BFWebTitleView(@NonNull Context context) {
        this.context = context;
    }

    public BFWebTitleView(@NonNull Context context, boolean withStatusBar) {
        this.context = context;
        this.withStatusBar = withStatusBar;
    }

    @Override
    public void attachTo(ViewGroup container) {
        // View.inflate with a non-null container attaches the layout and returns the container
        // itself, so every later findViewById searches the whole container.
        titleBarView = View.inflate(context, withStatusBar ? R.layout.lib_bfwebview_title_bar : R.layout.lib_bfwebview_nostatus_title_bar, container);
    }

    @Override
    @NonNull
    public View getView() {
        return this.titleBarView.findViewById(R.id.LibWeb_rl_header);
    }

    @Override
    @NonNull
    public TextView getTextView() {
        return (TextView) titleBarView.findViewById(R.id.LibWeb_tv_header_title);
    }

    @Override
    @NonNull
    public View getBackView() {
        return titleBarView.findViewById(R.id.LibWeb_iv_back);
    }

    @Override
    @NonNull
    public View getRefreshView() {
        return titleBarView.findViewById(R.id.lib_more_menu);
    }

    @Override
    @Nullable
    public View getShareView() {
        return titleBarView.findViewById(R.id.LibWeb_iv_share);
    }

    /** The page's own right button, as text. */
    public TextView getRightTextView() {
        return (TextView) titleBarView.findViewById(R.id.LibWeb_tv_right);
    }

    /** The page's own right button, as an icon; made when first asked for (Fresco is up by then). */
    public SimpleDraweeView getRightIconView() {
        ViewGroup header = (ViewGroup) getView();
        // Looking up the id first means repeated calls reuse the one icon instead of adding
        // another.
        SimpleDraweeView icon = (SimpleDraweeView) header.findViewById(R.id.LibWeb_sdv_right);
        if (icon == null) {
            icon = new SimpleDraweeView(context);
            icon.setId(R.id.LibWeb_sdv_right);
            // Starts hidden, so nothing shows until the caller sets an image and makes it visible.
            icon.setVisibility(View.GONE);
            // Converts 24 dp to pixels; at density 2.0 that gives 48 px square.
            int size = (int) (24 * context.getResources().getDisplayMetrics().density);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            // These RelativeLayout rules assume the header lays out its children as a
            // RelativeLayout, placing the icon just left of the more-menu button.
            params.addRule(RelativeLayout.LEFT_OF, R.id.lib_more_menu);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            header.addView(icon, params);
        }
        return icon;
    }

    @Override
    @Nullable
    public View getCloseView() {
        return titleBarView.findViewById(R.id.LibWeb_tv_close);
    }

    @Override
    @Nullable
    public boolean getFixedTitle() {
        // Always false, so the hosting activity may always overwrite the title text.
        return false;
    }
}
