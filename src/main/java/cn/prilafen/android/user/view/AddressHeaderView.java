package cn.prilafen.android.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilafen.android.lib.base.view.TitleBarView;
import cn.prilafen.android.user.R;

/**
 * The address screens' title bar: back, title and a text menu on the right.
 */
public class AddressHeaderView implements TitleBarView {
    private final Context context;
    private View root;

    public AddressHeaderView(Context context) {
        this.context = context;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        root = LayoutInflater.from(context).inflate(R.layout.user_layout_address_title, parent);
    }

    public TextView getMenu() {
        return (TextView) root.findViewById(R.id.lib_tv_header_menu);
    }

    @Override
    public View getView() {
        return root.findViewById(R.id.lib_rl_header_with_bar);
    }

    @Override
    public TextView getTextView() {
        return (TextView) root.findViewById(R.id.lib_tv_header_title);
    }

    @Override
    public View getBackView() {
        return root.findViewById(R.id.lib_tv_back);
    }

    @Override
    public View getShareView() {
        return null;
    }

    @Override
    public View getCloseView() {
        return null;
    }

    @Override
    public boolean getFixedTitle() {
        return false;
    }

    @Override
    public View getRefreshView() {
        return null;
    }
}
