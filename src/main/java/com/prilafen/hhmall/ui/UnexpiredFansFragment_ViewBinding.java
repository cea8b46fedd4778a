/*
 * Wires UnexpiredFansFragment to its inflated view. The constructor looks up nine required views
 * and assigns them to the fragment's fields. The search text and the close button also get
 * debounced click listeners, which both forward to the fragment's onViewClicked(View), and that
 * method branches on the view id. unbind() may run only once: it nulls every bound field and
 * detaches both listeners.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.ClearEditText;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UnexpiredFansFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), so a second unbind() sees null and throws.
     */
    private UnexpiredFansFragment target;

    /**
     * These two fields hold the clickable views so that unbind() can still remove their listeners
     * after the fragment's closeBtn and tvSearch fields are nulled.
     */
    private View viewClose;
    private View viewSearch;

    @UiThread
    public UnexpiredFansFragment_ViewBinding(final UnexpiredFansFragment fragment, View source) {
        this.target = fragment;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not
        // the given class. The quoted text only names the field in that error.
        fragment.btnFans = Utils.findRequiredViewAsType(source, R.id.btn_fans, "field 'btnFans'", TextView.class);
        fragment.recylerViewFans = Utils.findRequiredViewAsType(source, R.id.recylerV, "field 'recylerViewFans'", RecyclerView.class);
        fragment.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
        fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        fragment.editInputSearch = Utils.findRequiredViewAsType(source, R.id.edit_input_search, "field 'editInputSearch'", ClearEditText.class);

        // The click-bound views are first looked up untyped so that the same View can be cast into
        // the field and also serve as the listener host.
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
        fragment.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", AppCompatTextView.class);
        this.viewSearch = view;
        // The debouncing listener drops rapid repeat taps, and the NBS enter and exit pair
        // brackets only the forwarded onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                fragment.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onViewClicked'");
        fragment.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", ImageView.class);
        this.viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                fragment.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        fragment.topicCoupon = Utils.findRequiredViewAsType(source, R.id.topic_coupon, "field 'topicCoupon'", RelativeLayout.class);
        fragment.errorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'errorPage'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UnexpiredFansFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnFans = null;
        target.recylerViewFans = null;
        target.tvFans = null;
        target.refreshLayout = null;
        target.editInputSearch = null;
        target.tvSearch = null;
        target.closeBtn = null;
        target.topicCoupon = null;
        target.errorPage = null;

        // Removing the listeners drops their reference to the fragment, which the anonymous
        // classes captured from the final constructor parameter.
        this.viewSearch.setOnClickListener(null);
        this.viewSearch = null;
        this.viewClose.setOnClickListener(null);
        this.viewClose = null;
    }
}
