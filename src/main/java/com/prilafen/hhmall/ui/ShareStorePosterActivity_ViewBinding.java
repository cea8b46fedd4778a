/*
 * Wires a ShareStorePosterActivity to its inflated layout. The constructor looks up five required
 * views and stores them in the activity's fields. Three of them get click listeners that all
 * forward to the activity's single onViewClicked(View), which receives the clicked view so it can
 * branch on its id. unbind() reverses this and may run only once: it empties the activity's view
 * fields and detaches those listeners.
 */
package com.prilafen.hhmall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ShareStorePosterActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind() and used as the already-unbound marker, so a second unbind() throws
     * instead of running again.
     */
    private ShareStorePosterActivity target;
    /**
     * These three fields keep the clickable views themselves. That lets unbind() still reach each
     * view and detach its listener after it has nulled the matching field on the activity.
     */
    private View viewMoments;
    private View viewWechat;
    private View viewSaveFile;

    @UiThread
    public ShareStorePosterActivity_ViewBinding(final ShareStorePosterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and the quoted description
        // only feeds that error message. The same view is then type-checked by castView and reused
        // as the listener host.
        view = Utils.findRequiredView(source, R.id.ll_moments, "field 'llMoments' and method 'onViewClicked'");
        target.llMoments = Utils.castView(view, R.id.ll_moments, "field 'llMoments'", LinearLayout.class);
        this.viewMoments = view;
        // The debouncing listener drops rapid repeat taps. The NBS enter and exit calls bracket
        // only the forwarded onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWechat' and method 'onViewClicked'");
        target.llWechat = Utils.castView(view, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
        this.viewWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_save_file, "field 'llSaveFile' and method 'onViewClicked'");
        target.llSaveFile = Utils.castView(view, R.id.ll_save_file, "field 'llSaveFile'", LinearLayout.class);
        this.viewSaveFile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // These two views get no listener, so they need no backing View field, and unbind() only
        // nulls them.
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ShareStorePosterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llMoments = null;
        target.llWechat = null;
        target.llSaveFile = null;
        target.bottomLayout = null;
        target.mViewPager = null;

        this.viewMoments.setOnClickListener(null);
        this.viewMoments = null;
        this.viewWechat.setOnClickListener(null);
        this.viewWechat = null;
        this.viewSaveFile.setOnClickListener(null);
        this.viewSaveFile = null;
    }
}
