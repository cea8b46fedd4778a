/*
 * Connects AllgoodsActivity to its layout. The constructor finds each required view by id, casts
 * it and stores it in the activity's fields. For seven of them it also attaches a debounced click
 * listener that passes the click to onViewClicked, wrapped in NBS click enter and exit hooks.
 * unbind reverses this by clearing every field and removing each listener, and it may run only
 * once. The constructor must run before the activity's initView or initContentData touch any bound
 * field.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllgoodsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a second unbind call is detected.
     */
    private AllgoodsActivity target;

    /**
     * References to the clickable views, kept only so that unbind can remove their listeners after
     * the activity's fields are cleared.
     */
    private View viewTvComprehensive;
    private View viewLlPrice;
    private View viewTvCommission;
    private View viewLlScreen;
    private View viewTitleViewIvBack;
    private View viewBtnReset;
    private View viewBtnCommit;

    @UiThread
    public AllgoodsActivity_ViewBinding(final AllgoodsActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_comprehensive, "field 'tvComprehensive' and method 'onViewClicked'");
        target.tvComprehensive = Utils.castView(view, R.id.tv_comprehensive, "field 'tvComprehensive'", TextView.class);
        viewTvComprehensive = view;
        // Debouncing stops a second rapid tap from reaching onViewClicked. The enter and exit
        // hooks wrap the forwarded call so the tracing sees where the click starts and ends.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_price, "field 'llPrice' and method 'onViewClicked'");
        target.llPrice = Utils.castView(view, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
        viewLlPrice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_commission, "field 'tvCommission' and method 'onViewClicked'");
        target.tvCommission = Utils.castView(view, R.id.tv_commission, "field 'tvCommission'", TextView.class);
        viewTvCommission = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_screen, "field 'llScreen' and method 'onViewClicked'");
        target.llScreen = Utils.castView(view, R.id.ll_screen, "field 'llScreen'", LinearLayout.class);
        viewLlScreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Views with no click handler are looked up and cast in one step and are not stored here,
        // because unbind has no listener to remove from them.
        target.rvGoodsList = Utils.findRequiredViewAsType(source, R.id.rv_goods_list, "field 'rvGoodsList'", RecyclerView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.ivPrice = Utils.findRequiredViewAsType(source, R.id.iv_price, "field 'ivPrice'", ImageView.class);
        target.tvScreen = Utils.findRequiredViewAsType(source, R.id.tv_screen, "field 'tvScreen'", TextView.class);
        // The layout root is the drawer that the activity locks, opens and closes at gravity 5.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mDrawerLayout'", DrawerLayout.class);
        view = Utils.findRequiredView(source, R.id.title_view_iv_back, "field 'titleViewIvBack' and method 'onViewClicked'");
        target.titleViewIvBack = Utils.castView(view, R.id.title_view_iv_back, "field 'titleViewIvBack'", ImageView.class);
        viewTitleViewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_Reset, "field 'btnReset' and method 'onViewClicked'");
        target.btnReset = Utils.castView(view, R.id.btn_Reset, "field 'btnReset'", Button.class);
        viewBtnReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.titleViewRoot = Utils.findRequiredViewAsType(source, R.id.title_view_root, "field 'titleViewRoot'", RelativeLayout.class);
        target.edMinPrice = Utils.findRequiredViewAsType(source, R.id.ed_minPrice, "field 'edMinPrice'", EditText.class);
        target.edMaxPrice = Utils.findRequiredViewAsType(source, R.id.ed_maxPrice, "field 'edMaxPrice'", EditText.class);
        target.edMinCommission = Utils.findRequiredViewAsType(source, R.id.ed_minCommission, "field 'edMinCommission'", EditText.class);
        target.edMaxCommission = Utils.findRequiredViewAsType(source, R.id.ed_maxCommission, "field 'edMaxCommission'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
        target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
        viewBtnCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'leftLayout'", LinearLayout.class);
        target.profitLayout = Utils.findRequiredViewAsType(source, R.id.profit_layout, "field 'profitLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllgoodsActivity target = this.target;
        // Rejects a second call: target is cleared on the first call, so a repeat would otherwise
        // dereference views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvComprehensive = null;
        target.llPrice = null;
        target.tvCommission = null;
        target.llScreen = null;
        target.rvGoodsList = null;
        target.tvPrice = null;
        target.ivPrice = null;
        target.tvScreen = null;
        target.mDrawerLayout = null;
        target.titleViewIvBack = null;
        target.btnReset = null;
        target.title = null;
        target.titleViewRoot = null;
        target.edMinPrice = null;
        target.edMaxPrice = null;
        target.edMinCommission = null;
        target.edMaxCommission = null;
        target.btnCommit = null;
        target.refreshLayout = null;
        target.leftLayout = null;
        target.profitLayout = null;

        // Each stored clickable view has its listener removed before its reference is dropped,
        // which breaks the link from the view back to the activity.
        viewTvComprehensive.setOnClickListener(null);
        viewTvComprehensive = null;
        viewLlPrice.setOnClickListener(null);
        viewLlPrice = null;
        viewTvCommission.setOnClickListener(null);
        viewTvCommission = null;
        viewLlScreen.setOnClickListener(null);
        viewLlScreen = null;
        viewTitleViewIvBack.setOnClickListener(null);
        viewTitleViewIvBack = null;
        viewBtnReset.setOnClickListener(null);
        viewBtnReset = null;
        viewBtnCommit.setOnClickListener(null);
        viewBtnCommit = null;
    }
}
