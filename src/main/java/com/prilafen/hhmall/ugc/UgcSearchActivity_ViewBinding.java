/*
 * Binds the activity's fields to views found by id under a root view, and routes clicks on the
 * back, search and clear-history views to onViewClicked. All lookups happen in the constructor, so
 * a missing or wrongly typed required view fails there instead of at first use. Each click goes
 * through a DebouncingOnClickListener and is wrapped in NBS click enter and exit calls. unbind
 * nulls the fields and detaches the three listeners, and a second call throws
 * IllegalStateException.
 */
package com.prilafen.hhmall.ugc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.ClearEditText;
import com.prilafen.hhmall.wiget.FlowLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UgcSearchActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; null after unbind, which is how a repeated unbind is detected.
     */
    private UgcSearchActivity target;

    /**
     * Keeps the view found for R.id.iv_back so unbind can remove its click listener.
     */
    private View view2131297282;
    /**
     * Keeps the view found for R.id.tv_search for the same listener removal.
     */
    private View view2131298932;
    /**
     * Keeps the view found for R.id.search_activity_clear_search_history_button for the same
     * listener removal.
     */
    private View view2131298393;

    @UiThread
    public UgcSearchActivity_ViewBinding(UgcSearchActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UgcSearchActivity_ViewBinding(final UgcSearchActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the error message if the view is missing.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
        view2131297282 = view;
        // Repeated clicks in quick succession reach onViewClicked once; the view itself is passed
        // so the id switch can tell the three buttons apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The enter and exit calls surround the handler, so all of its work falls between
                // them.
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.onViewClicked(clicked);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Only bound, with no click handler; its editor action listener is set in initView.
        target.editInputSearch = Utils.findRequiredViewAsType(source, R.id.edit_input_search, "field 'editInputSearch'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", AppCompatTextView.class);
        view2131298932 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.onViewClicked(clicked);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.searchActivityTopBar = Utils.findRequiredViewAsType(source, R.id.search_activity_top_bar, "field 'searchActivityTopBar'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.search_activity_clear_search_history_button, "field 'searchActivityClearSearchHistoryButton' and method 'onViewClicked'");
        target.searchActivityClearSearchHistoryButton = Utils.castView(view, R.id.search_activity_clear_search_history_button, "field 'searchActivityClearSearchHistoryButton'", LinearLayout.class);
        view2131298393 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.onViewClicked(clicked);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.searchActivitySearchHistoryArea = Utils.findRequiredViewAsType(source, R.id.search_activity_search_history_area, "field 'searchActivitySearchHistoryArea'", ConstraintLayout.class);
        target.searchActivitySearchTipArea = Utils.findRequiredViewAsType(source, R.id.search_activity_search_tip_area, "field 'searchActivitySearchTipArea'", LinearLayout.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
        target.searchContentCft = Utils.findRequiredViewAsType(source, R.id.search_content_cft, "field 'searchContentCft'", FrameLayout.class);
        target.flowHistory = Utils.findRequiredViewAsType(source, R.id.flow_history, "field 'flowHistory'", FlowLayout.class);
        target.searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResult'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.errorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'errorPage'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the field be cleared first while the fields below are still reachable.
        UgcSearchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Releases every bound view from the activity's fields.
        target.ivBack = null;
        target.editInputSearch = null;
        target.tvSearch = null;
        target.searchActivityTopBar = null;
        target.searchActivityClearSearchHistoryButton = null;
        target.searchActivitySearchHistoryArea = null;
        target.searchActivitySearchTipArea = null;
        target.searchLayout = null;
        target.searchContentCft = null;
        target.flowHistory = null;
        target.searchResult = null;
        target.refreshLayout = null;
        target.errorPage = null;

        // Removing the listeners stops the views from referring to the activity through the click
        // handlers.
        view2131297282.setOnClickListener(null);
        view2131297282 = null;
        view2131298932.setOnClickListener(null);
        view2131298932 = null;
        view2131298393.setOnClickListener(null);
        view2131298393 = null;
    }
}
