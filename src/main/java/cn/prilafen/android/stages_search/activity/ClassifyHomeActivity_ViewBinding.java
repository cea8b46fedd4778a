/*
 * Binds ClassifyHomeActivity's views and click handlers from a source view. Four required views
 * are looked up and cast into the activity's fields. Three clickable views get debouncing
 * listeners that forward to toSearch, back and toCart, wrapped in instrumentation enter and exit
 * calls. Those three views are kept in fields so unbind can detach their listeners. unbind clears
 * every reference and may run only once.
 */
package cn.prilafen.android.stages_search.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.prilafen.android.lib.base.ui.common.ErrorPageView;
import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.customview.HomeHotWordSwitcher;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ClassifyHomeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private ClassifyHomeActivity target;

    private View searchLayout;

    private View backView;

    private View cartLayout;

    @UiThread
    public ClassifyHomeActivity_ViewBinding(final ClassifyHomeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class.
        // The quoted description names the field in that error.
        target.errorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'errorPage'", ErrorPageView.class);
        target.searchTv = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'searchTv'", HomeHotWordSwitcher.class);
        target.leftRecyclerView = Utils.findRequiredViewAsType(source, R.id.classify_list, "field 'leftRecyclerView'", RecyclerView.class);
        target.rightRecyclerView = Utils.findRequiredViewAsType(source, R.id.classify_info, "field 'rightRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_search, "method 'toSearch'");
        searchLayout = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a double tap does not open search twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Enter and exit bracket the handler so the instrumentation times the activity
                // method.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.toSearch();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.back();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.cart_layout, "method 'toCart'");
        cartLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.toCart();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassifyHomeActivity target = this.target;
        // A second unbind fails here instead of dereferencing the already nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.errorPage = null;
        target.searchTv = null;
        target.leftRecyclerView = null;
        target.rightRecyclerView = null;

        // Listeners are removed before the references are dropped, because the anonymous listeners
        // capture the target activity.
        searchLayout.setOnClickListener(null);
        searchLayout = null;
        backView.setOnClickListener(null);
        backView = null;
        cartLayout.setOnClickListener(null);
        cartLayout = null;
    }
}
