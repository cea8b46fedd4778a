/*
 * Connects SearchFragment's bound view fields and its cancel click to the views of a given root,
 * and undoes that in unbind. The constructor finds each required view by id, assigns it to the
 * target, and attaches a debouncing click listener on the cancel view that calls target.onClick.
 * unbind nulls every field and removes that listener; calling it a second time throws
 * IllegalStateException because the target has already been cleared.
 */
package cn.prilafen.android.stages_search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.customview.FlowLayout;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  /**
   * Kept so unbind can detach the click listener after the target's field has been nulled.
   */
  private View cancelView;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the given description when the view is missing from the layout.
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.cet_search, "field 'mSearchEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    // The debouncing listener drops a click that arrives right after another one, so a double tap
    // on cancel reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_suggest_items, "field 'mRecyclerView'", RecyclerView.class);
    target.rlSearchHistoryContainer = Utils.findRequiredViewAsType(source, R.id.rl_search_history_container, "field 'rlSearchHistoryContainer'", RelativeLayout.class);
    target.textRecentlySearch = Utils.findRequiredViewAsType(source, R.id.text_recently_search, "field 'textRecentlySearch'", TextView.class);
    target.flSearchHistory = Utils.findRequiredViewAsType(source, R.id.fl_search_history, "field 'flSearchHistory'", FlowLayout.class);
    target.viewDelete = Utils.findRequiredView(source, R.id.view_delete, "field 'viewDelete'");
    target.flHotTitle = Utils.findRequiredViewAsType(source, R.id.fl_hot_title, "field 'flHotTitle'", FrameLayout.class);
    target.textPersonSee = Utils.findRequiredViewAsType(source, R.id.text_person_see, "field 'textPersonSee'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEditText = null;
    target.mTvCancel = null;
    target.mRecyclerView = null;
    target.rlSearchHistoryContainer = null;
    target.textRecentlySearch = null;
    target.flSearchHistory = null;
    target.viewDelete = null;
    target.flHotTitle = null;
    target.textPersonSee = null;
    target.recyclerView = null;

    // Removes the listener so the cancel view no longer holds a reference to the fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
