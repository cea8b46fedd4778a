/*
 * Generated Butter Knife binding for SelectTopicProductActivity. The constructor looks up four
 * views in the given root and stores them in the activity's fields. It also gives the back icon
 * and the search field click listeners that call onViewClicked. unbind reverses this by nulling
 * the activity's fields and detaching both listeners; it may run only once per binding.
 */
package com.prilafen.hhmall.ugc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SelectTopicProductActivity_ViewBinding implements Unbinder {
  private SelectTopicProductActivity target;

  /**
   * Kept so unbind can detach the listeners after the activity's own fields are cleared.
   */
  private View viewIvBack;

  private View viewEditInputSearch;

  @UiThread
  public SelectTopicProductActivity_ViewBinding(SelectTopicProductActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTopicProductActivity_ViewBinding(final SelectTopicProductActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, so a layout lacking the
    // back icon fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    viewIvBack = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The enter and exit calls bracket the activity's handler for the NBS agent.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_input_search, "field 'editInputSearch' and method 'onViewClicked'");
    target.editInputSearch = Utils.castView(view, R.id.edit_input_search, "field 'editInputSearch'", TextView.class);
    viewEditInputSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // These two views are bound without listeners; findRequiredViewAsType also throws if the view
    // is not of the given class.
    target.searchActivityTopBar = Utils.findRequiredViewAsType(source, R.id.search_activity_top_bar, "field 'searchActivityTopBar'", ConstraintLayout.class);
    target.topicProductList = Utils.findRequiredViewAsType(source, R.id.topic_product_list, "field 'topicProductList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTopicProductActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.editInputSearch = null;
    target.searchActivityTopBar = null;
    target.topicProductList = null;

    // Detaching the listeners stops later clicks on these views from reaching the cleared
    // activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewEditInputSearch.setOnClickListener(null);
    viewEditInputSearch = null;
  }
}
