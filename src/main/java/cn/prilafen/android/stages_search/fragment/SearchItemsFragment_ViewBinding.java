/*
 * Connects a search-results fragment to its inflated layout. The constructor looks up each view by
 * id and stores it in the fragment's fields. It also attaches click listeners that all route to
 * the fragment's single pick(View) handler, each wrapped in instrumentation enter and exit calls.
 * The clicked views are kept in this object's own fields as well, so unbind can later detach their
 * listeners. The constructor runs once on the UI thread with the layout root; unbind then clears
 * the fragment's fields and the listeners, and a second unbind throws.
 */
package cn.prilafen.android.stages_search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.prilafen.android.stages_search.R2;
import cn.prilafen.android.stages_search.customview.ClearEditText;
import cn.prilafen.android.stages_search.customview.CustomGridView;
import cn.prilafen.android.stages_search.customview.StagesSearchErrorPageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SearchItemsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the bindings; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private SearchItemsFragment target;

  /**
   * Each viewXxx field holds a view that got a click listener, kept only so unbind can remove it.
   * For iv_for_search and v_question, which have no fragment field, it is the only reference.
   */
  private View viewBtnReset;

  private View viewBtnSubmit;

  private View viewEtPriceLower;

  private View viewEtPriceUpper;

  private View viewIvScrollToTop;

  private View viewIvHistory;

  private View viewNsvContainer;

  private View viewIvBackForCat;

  private View viewIvBackForSearch;

  private View viewTvTitleForSearch;

  private View viewIvForSearch;

  private View viewVQuestion;

  /**
   * Every id looked up here must exist in source, or findRequiredView throws. A view of the wrong
   * type makes castView or findRequiredViewAsType throw, so the layout must match these ids and
   * types.
   */
  @UiThread
  public SearchItemsFragment_ViewBinding(final SearchItemsFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each view that also gets a listener.
    View view;
    // The DrawerLayout cast is checked here, so dl_container must be a DrawerLayout or a subclass
    // of it.
    target.mDlContainer = Utils.findRequiredViewAsType(source, R2.id.dl_container, "field 'mDlContainer'", DrawerLayout.class);
    target.mFlRightContainer = Utils.findRequiredView(source, R2.id.fl_right_container, "field 'mFlRightContainer'");
    // Looked up untyped first so the same view can both be cast into the field and receive the
    // listener. The description string only shows up in the exception text when the id is missing.
    view = Utils.findRequiredView(source, R2.id.btn_reset, "field 'mBtnReset' and method 'pick'");
    target.mBtnReset = Utils.castView(view, R2.id.btn_reset, "field 'mBtnReset'", TextView.class);
    viewBtnReset = view;
    // The debouncing base class drops a click that arrives before its previously posted re-enable
    // has run. That flag is shared by all such listeners, so two of these views tapped in the same
    // frame fire pick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The enter and exit calls bracket the handler so the instrumentation agent can attribute
        // the click's work; they must stay paired around pick.
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // Every listener in this constructor calls the same pick method, so pick has to tell
        // sources apart by the view it receives, for example by its id.
        target.pick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R2.id.btn_submit, "field 'mBtnSubmit' and method 'pick'");
    target.mBtnSubmit = Utils.castView(view, R2.id.btn_submit, "field 'mBtnSubmit'", TextView.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.pick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mRvGoods = Utils.findRequiredViewAsType(source, R2.id.rv_goods, "field 'mRvGoods'", RecyclerView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R2.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.gvCustom = Utils.findRequiredViewAsType(source, R2.id.gv_custom, "field 'gvCustom'", CustomGridView.class);
    // The price inputs are EditTexts that still get a click listener, so a tap on either field
    // also goes to pick.
    view = Utils.findRequiredView(source, R2.id.et_price_lower, "field 'mEtPriceLower' and method 'pick'");
    target.mEtPriceLower = Utils.castView(view, R2.id.et_price_lower, "field 'mEtPriceLower'", EditText.class);
    viewEtPriceLower = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.pick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R2.id.et_price_upper, "field 'mEtPriceUpper' and method 'pick'");
    target.mEtPriceUpper = Utils.castView(view, R2.id.et_price_upper, "field 'mEtPriceUpper'", EditText.class);
    viewEtPriceUpper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.pick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Scroll-to-top and history buttons are ImageViews; the cast fails if the layout uses another
    // type for these ids.
    view = Utils.findRequiredView(source, R2.id.iv_scroll_to_top, "field 'mIvScrollTop' and method 'pick'");
    target.mIvScrollTop = Utils.castView(view, R2.id.iv_scroll_to_top, "field 'mIvScrollTop'", ImageView.class);
    viewIvScrollToTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.pick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R2.id.iv_history, "field 'mIvHistory' and method 'pick'");
    target.mIvHistory = Utils.castView(view, R2.id.iv_history, "field 'mIvHistory'", ImageView.class);
    viewIvHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.pick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Page index label is bound without a listener, so it needs no matching viewXxx field.
    target.mTvPageIndex = Utils.findRequiredViewAsType(source, R2.id.tv_page_index, "field 'mTvPageIndex'", TextView.class);
    // nsv_container is stored as a plain View with no cast, so only its presence in the layout is
    // required, not its type.
    view = Utils.findRequiredView(source, R2.id.nsv_container, "field 'mNsVContainer' and method 'pick'");
    target.mNsVContainer = view;
    viewNsvContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.pick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The three error containers are stored untyped; of the error views, only epv_error is
    // checked, as StagesSearchErrorPageView.
    target.mErrorLayout = Utils.findRequiredView(source, R2.id.ll_for_goods_error, "field 'mErrorLayout'");
    target.mErrorLayoutCat = Utils.findRequiredView(source, R2.id.ll_for_cat, "field 'mErrorLayoutCat'");
    target.mErrorPage = Utils.findRequiredViewAsType(source, R2.id.epv_error, "field 'mErrorPage'", StagesSearchErrorPageView.class);
    target.mErrorLayoutSearch = Utils.findRequiredView(source, R2.id.ll_for_search, "field 'mErrorLayoutSearch'");
    // Both back buttons are stored untyped and both route to pick, which must separate them by
    // view.
    view = Utils.findRequiredView(source, R2.id.iv_back_for_cat, "field 'mBackCat' and method 'pick'");
    target.mBackCat = view;
    viewIvBackForCat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.pick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R2.id.iv_back_for_search, "field 'mBackSearch' and method 'pick'");
    target.mBackSearch = view;
    viewIvBackForSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.pick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mTitleForCat = Utils.findRequiredViewAsType(source, R2.id.tv_title_for_cat, "field 'mTitleForCat'", TextView.class);
    // Despite its tv_ id, this view must be a ClearEditText, since castView enforces that type.
    view = Utils.findRequiredView(source, R2.id.tv_title_for_search, "field 'mTvSearchKeyword' and method 'pick'");
    target.mTvSearchKeyword = Utils.castView(view, R2.id.tv_title_for_search, "field 'mTvSearchKeyword'", ClearEditText.class);
    viewTvTitleForSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.pick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Bound only for the click, with no fragment field; the description names just the method, and
    // that is what appears in the error if the id is missing.
    view = Utils.findRequiredView(source, R2.id.iv_for_search, "method 'pick'");
    viewIvForSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.pick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R2.id.v_question, "method 'pick'");
    viewVQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.pick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchItemsFragment target = this.target;
    // A null target means bindings were already cleared, so a second unbind throws here instead of
    // failing on the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown, so any later call hits the guard above.
    this.target = null;

    // Nulling the fragment's fields drops its hold on the destroyed view hierarchy. Fragment code
    // that touches these fields after unbind sees null.
    target.mDlContainer = null;
    target.mFlRightContainer = null;
    target.mBtnReset = null;
    target.mBtnSubmit = null;
    target.mRvGoods = null;
    target.tvBrand = null;
    target.gvCustom = null;
    target.mEtPriceLower = null;
    target.mEtPriceUpper = null;
    target.mIvScrollTop = null;
    target.mIvHistory = null;
    target.mTvPageIndex = null;
    target.mNsVContainer = null;
    target.mErrorLayout = null;
    target.mErrorLayoutCat = null;
    target.mErrorPage = null;
    target.mErrorLayoutSearch = null;
    target.mBackCat = null;
    target.mBackSearch = null;
    target.mTitleForCat = null;
    target.mTvSearchKeyword = null;

    // Listeners are removed before the references are dropped. Each anonymous listener captures
    // target and would keep the fragment reachable from any view that outlives this binding.
    viewBtnReset.setOnClickListener(null);
    viewBtnReset = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewEtPriceLower.setOnClickListener(null);
    viewEtPriceLower = null;
    viewEtPriceUpper.setOnClickListener(null);
    viewEtPriceUpper = null;
    viewIvScrollToTop.setOnClickListener(null);
    viewIvScrollToTop = null;
    viewIvHistory.setOnClickListener(null);
    viewIvHistory = null;
    viewNsvContainer.setOnClickListener(null);
    viewNsvContainer = null;
    viewIvBackForCat.setOnClickListener(null);
    viewIvBackForCat = null;
    viewIvBackForSearch.setOnClickListener(null);
    viewIvBackForSearch = null;
    viewTvTitleForSearch.setOnClickListener(null);
    viewTvTitleForSearch = null;
    viewIvForSearch.setOnClickListener(null);
    viewIvForSearch = null;
    viewVQuestion.setOnClickListener(null);
    viewVQuestion = null;
  }
}
