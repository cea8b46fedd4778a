/*
 * Supplies the single sticky top row of a vlayout search screen. The row is either a title bar
 * that shows the keyword or an editable search box prefilled with it, chosen by withTitle. User
 * actions are passed to a CallbackContracts.SearchActionListener: the back icon calls
 * onSearchStart, the title's search icon calls onSearchClear, tapping the input calls
 * onQueryChanged with its current text, and the clear button calls onQueryChanged(""). Every
 * callback checks for a null listener, so setListener may come before or after binding.
 */
package cn.prilafen.android.stages_search.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilafen.android.lib.base.tracking.ActivityHelper;
import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.activity.GoodsListActivity;
import cn.prilafen.android.stages_search.customview.BFImageView;
import cn.prilafen.android.stages_search.customview.ClearEditText;
import cn.prilafen.android.stages_search.utils.CallbackContracts;
import cn.prilafen.android.stages_search.utils.TextHelper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SearchAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private final boolean showIcon;
    private boolean enabled = false;
    private CallbackContracts.SearchActionListener listener;
    private String keyword;
    /**
     * Picks the view type: true gives type 1 (title bar), false gives type 2 (search input).
     */
    private boolean withTitle;

    public SearchAdapter(String keyword, boolean withTitle, boolean enabled, boolean showIcon) {
        this.keyword = keyword;
        this.withTitle = withTitle;
        this.enabled = enabled;
        this.showIcon = showIcon;
    }

    public void setListener(CallbackContracts.SearchActionListener listener) {
        this.listener = listener;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * notifyDataSetChanged makes RecyclerView ask getItemViewType again, so the row is rebuilt
     * with the other layout.
     */
    public void setWithTitle(boolean withTitle) {
        this.withTitle = withTitle;
        this.notifyDataSetChanged();
    }

    /**
     * Refreshes so the new keyword is written into whichever view is showing.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one item, so position is ignored and the type depends on withTitle alone.
        if (this.withTitle) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // StickyLayoutHelper keeps this row pinned at the start of the list while the content
        // below scrolls.
        LayoutHelper layoutHelper = new StickyLayoutHelper();
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the title layout; any other value falls through to the search-input
        // layout.
        if (1 == viewType) {
            View titleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stages_items_search_goods_with_title, parent, false);
            TitleViewHolder holder = new TitleViewHolder(titleView);
            return holder;
        } else {
            View searchInput = LayoutInflater.from(parent.getContext()).inflate(R.layout.stages_item_search_goods, parent, false);
            SearchInputViewHolder holder = new SearchInputViewHolder(searchInput);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than the view type, so the bind code always
        // matches the layout that was inflated.
        if (holder instanceof TitleViewHolder) {
            final TitleViewHolder titleHolder = (TitleViewHolder) holder;
            titleHolder.titleText.setText(this.keyword);
            titleHolder.searchIcon.setVisibility(View.GONE);
            // The handlers are attached again on every bind. They read the listener field at click
            // time, so a listener set later still receives clicks.
            titleHolder.searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // With no listener set, the click does nothing except the enter and exit
                    // instrumentation calls around it.
                    if (listener != null) {
                        listener.onSearchClear();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            titleHolder.backIcon.setGenericDraweeViewWithParas(0, R.drawable.stages_icon_back, "fitCenter", 0, R.drawable.stages_icon_back, "fitCenter");
            titleHolder.backIcon.setImageResId(R.drawable.stages_icon_back);
            titleHolder.backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onSearchStart();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (holder instanceof SearchInputViewHolder) {
            final SearchInputViewHolder inputHolder = (SearchInputViewHolder) holder;
            // The text is set before moving the caret, because the selection is computed from the
            // new content.
            inputHolder.searchInput.setText(this.keyword);
            // Puts the caret after the last character. For example, a keyword "shoes" leaves the
            // caret at index 5, ready for the user to keep typing.
            Selection.setSelection(inputHolder.searchInput.getText(), inputHolder.searchInput.length());
            inputHolder.backIcon.setGenericDraweeViewWithParas(0, R.drawable.stages_icon_back, "fitCenter", 0, R.drawable.stages_icon_back, "fitCenter");
            inputHolder.backIcon.setImageResId(R.drawable.stages_icon_back);

            inputHolder.backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        listener.onSearchStart();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            inputHolder.searchInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The tracking event fires only when TextHelper.isSearchResult() is true. The
                    // listener call below runs either way.
                    if (TextHelper.isSearchResult()) {
                        ActivityHelper.getInstance(inputHolder.itemView.getContext()).trackEvent("203010401800170000", inputHolder.itemView.getContext().getString(R.string.stages_statics_search_result_edit_click));
                    }

                    if(listener != null){
                        // Passes the input's current text, so the listener gets whatever the user
                        // has typed, not the keyword field.
                        listener.onQueryChanged(inputHolder.searchInput.getText().toString());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            inputHolder.searchInput.setClearListener(new ClearEditText.ClearListener() {
                @Override
                public void onClick() {
                    // Both the tracking event and onQueryChanged("") run only when a listener
                    // exists and the view's context is a GoodsListActivity. In any other context,
                    // clearing does nothing here.
                    if (listener != null) {
                        if (inputHolder.itemView.getContext() instanceof GoodsListActivity) {
                            ActivityHelper.getInstance(inputHolder.itemView.getContext()).trackEvent("203010401800080000", inputHolder.itemView.getContext().getString(R.string.stages_statics_search_result_shuru_clear_click));
                            // 信息采集埋点，搜索列表，输入框周边按钮的点击数量数量
                            listener.onQueryChanged("");
                        }
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Always one row, whichever layout withTitle selects.
        return 1;
    }

    static class SearchInputViewHolder extends RecyclerView.ViewHolder {

        final BFImageView backIcon;
        final ClearEditText searchInput;

        public SearchInputViewHolder(View itemView) {
            super(itemView);
            // Both layouts use the id iv_back for the back icon, so the two holders look it up the
            // same way.
            backIcon = (BFImageView) itemView.findViewById(R.id.iv_back);
            searchInput = (ClearEditText) itemView.findViewById(R.id.tv_search);
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        final BFImageView backIcon;
        final View searchIcon;
        final TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            backIcon = (BFImageView) itemView.findViewById(R.id.iv_back);
            // searchIcon is looked up as a plain View because it only needs visibility and a click
            // listener.
            searchIcon = itemView.findViewById(R.id.iv_search);
            titleText = (TextView) itemView.findViewById(R.id.tv_category_title);
        }
    }
}
