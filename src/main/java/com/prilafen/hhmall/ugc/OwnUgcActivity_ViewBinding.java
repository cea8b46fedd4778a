/*
 * Wires OwnUgcActivity's view fields to views from its layout and routes clicks on eight of them
 * to the activity's single onViewClicked handler. The constructor finds each view by id, casts it
 * to the field's declared type and stores it on the activity. Views that take clicks are also kept
 * in this class's own view fields so their listeners can be removed later. unbind reverses this
 * exactly once: it clears the activity's fields, then detaches each stored click listener. Binding
 * must run on the UI thread after the activity's content is in place, because every lookup is
 * required.
 */
package com.prilafen.hhmall.ugc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.prilafen.android.lib.base.ui.magicindicator.MagicIndicator;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.NoScrollViewPager;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class OwnUgcActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; set to null by unbind, which is how a second unbind is detected.
     */
    private OwnUgcActivity target;

    /**
     * Kept only so unbind can remove the listener set on this view; the same holds for each of the
     * other view fields below.
     */
    private View view2131296467;

    private View view2131296830;

    private View view2131297183;

    private View view2131298179;

    private View view2131296394;

    private View view2131296432;

    private View view2131296426;

    private View view2131297589;

    @UiThread
    public OwnUgcActivity_ViewBinding(OwnUgcActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set, or the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OwnUgcActivity_ViewBinding(final OwnUgcActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, quoting this field and method text, when
        // no view with the id exists. A layout change that drops any of these ids therefore fails
        // at bind time instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.bg, "field 'bg' and method 'onViewClicked'");
        // castView throws if the found view is not a BFImageView, again naming the field in the
        // message.
        target.bg = Utils.castView(view, R.id.bg, "field 'bg'", BFImageView.class);
        view2131296467 = view;
        // The debouncing listener ignores a click that arrives before the previous one has
        // finished, because its enabled flag is shared by all such listeners and is only
        // re-enabled by a post to the main thread. Quick taps, even on two different bound views,
        // can therefore reach the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The enter and exit calls bracket the activity's handler so the instrumentation
                // can attribute the click to this view and listener.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Every bound click view calls this same method with the clicked view, so the
                // activity must tell the eight sources apart from v itself.
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one call for views that need no
        // listener, so this class keeps nothing for them.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", BFImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
        // edit is both a field and a click source, so it follows the same lookup, cast, store and
        // listener steps as bg.
        view = Utils.findRequiredView(source, R.id.edit, "field 'edit' and method 'onViewClicked'");
        target.edit = Utils.castView(view, R.id.edit, "field 'edit'", ImageView.class);
        view2131296830 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.attentionNum = Utils.findRequiredViewAsType(source, R.id.attention_num, "field 'attentionNum'", TextView.class);
        target.attentionTxt = Utils.findRequiredViewAsType(source, R.id.attention_txt, "field 'attentionTxt'", TextView.class);
        target.atTaNum = Utils.findRequiredViewAsType(source, R.id.at_ta_num, "field 'atTaNum'", TextView.class);
        target.atTaTxt = Utils.findRequiredViewAsType(source, R.id.at_ta_txt, "field 'atTaTxt'", TextView.class);
        target.likeNum = Utils.findRequiredViewAsType(source, R.id.like_num, "field 'likeNum'", TextView.class);
        target.likeTxt = Utils.findRequiredViewAsType(source, R.id.like_txt, "field 'likeTxt'", TextView.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.ugcPager = Utils.findRequiredViewAsType(source, R.id.ugc_pager, "field 'ugcPager'", NoScrollViewPager.class);
        target.srlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'srlRefreshLayout'", SwipeRefreshLayout.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", ImageView.class);
        target.pushCount = Utils.findRequiredViewAsType(source, R.id.push_count, "field 'pushCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.home_push_center, "field 'homePushCenter' and method 'onViewClicked'");
        target.homePushCenter = Utils.castView(view, R.id.home_push_center, "field 'homePushCenter'", FrameLayout.class);
        view2131297183 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.publish, "field 'publish' and method 'onViewClicked'");
        target.publish = Utils.castView(view, R.id.publish, "field 'publish'", TextView.class);
        view2131298179 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.admire, "field 'admire' and method 'onViewClicked'");
        target.admire = Utils.castView(view, R.id.admire, "field 'admire'", TextView.class);
        view2131296394 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.attention_layout, "field 'attentionLayout' and method 'onViewClicked'");
        target.attentionLayout = Utils.castView(view, R.id.attention_layout, "field 'attentionLayout'", LinearLayout.class);
        view2131296432 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.at_ta_layout, "field 'atTaLayout' and method 'onViewClicked'");
        target.atTaLayout = Utils.castView(view, R.id.at_ta_layout, "field 'atTaLayout'", LinearLayout.class);
        view2131296426 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.like_layout, "field 'likeLayout' and method 'onViewClicked'");
        target.likeLayout = Utils.castView(view, R.id.like_layout, "field 'likeLayout'", LinearLayout.class);
        view2131297589 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // This is the last required lookup. An exception from any earlier lookup stops the
        // constructor partway, which leaves the activity with only some fields set and some
        // listeners attached.
        target.tasks = Utils.findRequiredViewAsType(source, R.id.tasks, "field 'tasks'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OwnUgcActivity target = this.target;
        // A second call to unbind throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so the binder counts as used from this point on.
        this.target = null;

        // Nulls every bound field on the activity, so code that reads a view after unbind gets
        // null rather than a detached view.
        target.bg = null;
        target.avatar = null;
        target.title = null;
        target.subTitle = null;
        target.edit = null;
        target.attentionNum = null;
        target.attentionTxt = null;
        target.atTaNum = null;
        target.atTaTxt = null;
        target.likeNum = null;
        target.likeTxt = null;
        target.magicIndicator = null;
        target.ugcPager = null;
        target.srlRefreshLayout = null;
        target.collapsingToolbar = null;
        target.appBar = null;
        target.titleName = null;
        target.msg = null;
        target.pushCount = null;
        target.homePushCenter = null;
        target.publish = null;
        target.admire = null;
        target.toolbar = null;
        target.attentionLayout = null;
        target.atTaLayout = null;
        target.likeLayout = null;
        target.tasks = null;

        // Removing the listener drops the anonymous listener that holds the final target
        // reference, so the view no longer keeps the activity reachable. Nulling the field then
        // leaves this binder holding no view.
        view2131296467.setOnClickListener(null);
        view2131296467 = null;
        view2131296830.setOnClickListener(null);
        view2131296830 = null;
        view2131297183.setOnClickListener(null);
        view2131297183 = null;
        view2131298179.setOnClickListener(null);
        view2131298179 = null;
        view2131296394.setOnClickListener(null);
        view2131296394 = null;
        view2131296432.setOnClickListener(null);
        view2131296432 = null;
        view2131296426.setOnClickListener(null);
        view2131296426 = null;
        view2131297589.setOnClickListener(null);
        view2131297589 = null;
    }
}
