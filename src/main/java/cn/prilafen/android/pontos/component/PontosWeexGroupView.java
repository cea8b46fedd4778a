/*
 * A Tangram cell view that opens a page when its cell is initialized. openCell builds an Intent
 * from the cell's data.url, either for a Weex template, for a web url with its display flags, or
 * for a named activity class. It passes that Intent, a freshly inflated container and a key to
 * PontosNavigator. Binding and unbinding do nothing.
 */
package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.ValueParser;
import cn.prilafen.android.pontos.R;
import cn.prilafen.android.pontos.support.PontosNavigator;
import cn.prilafen.android.weex.activity.WeexBaseActivity;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * {@link #cellInited(BaseCell)}中读取data节点下的url地址：以http开头时跳转至Weex或Web容器，
 * 否则将url作为className创建Intent，交给{@link PontosNavigator}加载对应页面。
 */
@Deprecated
public class PontosWeexGroupView extends FrameLayout implements ITangramViewLifeCycle {

    /**
     * Set only when the context is a FragmentActivity; otherwise it stays null and openCell does
     * nothing.
     */
    private PontosNavigator navigator;
    private FrameLayout container;

    public PontosWeexGroupView(@NonNull Context context) {
        super(context);
        init();
    }

    public PontosWeexGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PontosWeexGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and not added to this view here; it is only handed to
        // the navigator.
        container = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.pontos_weex_group_view, this, false);
        if (getContext() instanceof FragmentActivity) {
            navigator = new PontosNavigator((FragmentActivity) getContext());
        }
    }

    private void openCell(BaseCell cell) {
        if (cell == null || navigator == null) return;
        Intent intent = new Intent();
        if (cell.optJsonObjectParam("data") == null) return;
        String targetUrl = cell.optJsonObjectParam("data").optString("url");
        // The "http" prefix also matches "https" urls.
        if (targetUrl.startsWith("http")) {
            Uri uri = Uri.parse(targetUrl);
            String wxTpl = "";
            try {
                // A _wx_tpl query value sends the Intent to WeexBaseActivity, with that value, not
                // the full url, as WEEX_PAGE_URL.
                wxTpl = uri.getQueryParameter("_wx_tpl");
            } catch (Exception ignored) {
            }
            if (!TextUtils.isEmpty(wxTpl)) {
                intent.setClass(getContext(), WeexBaseActivity.class);
                intent.putExtra("WEEX_PAGE_URL", wxTpl);
            } else {
                // Without a template, the Intent gets no target class, only the full url as
                // "h5_url" plus the display flags.
                String hide = "";
                String statusBarStyle = "";
                try {
                    hide = uri.getQueryParameter("hideNavigation");
                    statusBarStyle = uri.getQueryParameter("statusBarStyle");
                } catch (Exception e) {
                    LogUtils.error("WebRoute", e.getMessage());
                    return;
                }
                intent.putExtra("h5_url", uri.toString());
                // Only the exact value "1" sets hideNavigation; a missing parameter gives null and
                // false.
                intent.putExtra("hideNavigation", "1".equals(hide));
                intent.putExtra("statusBarStyle",
                        ValueParser.parseInt(statusBarStyle, 3));
            }
        } else {
            // Any other url, including "", is used as an activity class name within this app's
            // package.
            intent.setClassName(getContext(), targetUrl);
        }
        // The navigation key joins the cell's stringType and its "load" param: for example,
        // "group" and "a" give "groupa".
        navigator.navigate(container, cell.stringType + cell.optStringParam("load"), intent);
    }

    @Override
    public void cellInited(BaseCell cell) {
        openCell(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
