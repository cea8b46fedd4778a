/*
 * Fills SelectTopicActivity's annotated view fields with views found by id under a root view, and
 * sends clicks on the "no topic" view to onViewClicked. unbind undoes it: it nulls those fields
 * and removes the click listener, and a second call throws.
 */
package com.prilafen.hhmall.ugc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.FlowLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SelectTopicActivity_ViewBinding implements Unbinder {
  private SelectTopicActivity target;

  private View viewTopicNothing;

  @UiThread
  public SelectTopicActivity_ViewBinding(SelectTopicActivity target) {
    // The window's decor view is the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTopicActivity_ViewBinding(final SelectTopicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when a view is missing or has
    // another type.
    target.flowHistory = Utils.findRequiredViewAsType(source, R.id.flow_history, "field 'flowHistory'", FlowLayout.class);
    target.topicHistory = Utils.findRequiredViewAsType(source, R.id.topic_history, "field 'topicHistory'", LinearLayout.class);
    target.hotTopicList = Utils.findRequiredViewAsType(source, R.id.hot_topic_list, "field 'hotTopicList'", RecyclerView.class);
    target.hotTopicLayout = Utils.findRequiredViewAsType(source, R.id.hot_topic_layout, "field 'hotTopicLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.topic_nothing, "field 'topicNothing' and method 'onViewClicked'");
    target.topicNothing = Utils.castView(view, R.id.topic_nothing, "field 'topicNothing'", TextView.class);
    // Kept so that unbind can detach the click listener.
    viewTopicNothing = view;
    // The debouncing listener drops a click that comes right after one it has just handled. Each
    // handled click is wrapped in the agent's click enter and exit markers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTopicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind throw instead of repeating
    // the work.
    this.target = null;

    target.flowHistory = null;
    target.topicHistory = null;
    target.hotTopicList = null;
    target.hotTopicLayout = null;
    target.topicNothing = null;
    target.refreshLayout = null;

    viewTopicNothing.setOnClickListener(null);
    viewTopicNothing = null;
  }
}
