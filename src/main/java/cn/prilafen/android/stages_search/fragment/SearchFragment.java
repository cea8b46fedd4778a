/*
 * Runs the search screen: it reads a preset keyword, hint and routing options from its arguments,
 * then shows search history chips, live suggestions while the user types, and a paged two-column
 * grid of recommended products and hot words. Each non-blank text change goes to the presenter,
 * which answers through showSuggestions; the presenter also feeds showHistory, showMessage and
 * showSearchResult. The keyboard search key, history chips, suggestion rows and labels, hot words
 * and recommended words all end in doSearch, which saves the term and hands it to the host
 * SearchActivity. The scroll listener and showSearchResult share pageIndex and hotProductCount to
 * drive paging and to stop it.
 */
package cn.prilafen.android.stages_search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.common.utils.LogUtils;
import cn.prilafen.android.lib.base.common.utils.ToastUtils;
import cn.prilafen.android.lib.base.statistics.StatisticsManager;
import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.R2;
import cn.prilafen.android.stages_search.activity.SearchActivity;
import cn.prilafen.android.stages_search.adapter.HotKeywordAdapter;
import cn.prilafen.android.stages_search.adapter.SearchRecommendAdapter;
import cn.prilafen.android.stages_search.customview.FlowLayout;
import cn.prilafen.android.stages_search.customview.StaggeredDividerItemDecoration;
import cn.prilafen.android.stages_search.dialog.ConfirmDialog;
import cn.prilafen.android.stages_search.model.Hotword;
import cn.prilafen.android.stages_search.model.ProductBaseModel;
import cn.prilafen.android.stages_search.model.SearchWord;
import cn.prilafen.android.stages_search.model.SuggestionItem;
import cn.prilafen.android.stages_search.presenter.SearchRecommendPresenter;
import cn.prilafen.android.stages_search.utils.CallbackContracts;
import cn.prilafen.android.stages_search.utils.SearchHistoryStore;
import cn.prilafen.android.stages_search.utils.StatisticsTracker;
import cn.prilafen.android.stages_search.utils.TextHelper;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 搜索页
 */
public class SearchFragment extends StagesBaseFragment implements SearchContract.View2 {
    @BindView(R2.id.cet_search)
    EditText mSearchEditText;
    @BindView(R2.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R2.id.rv_suggest_items)
    RecyclerView mRecyclerView;
    @BindView(R2.id.rl_search_history_container)
    RelativeLayout rlSearchHistoryContainer;
    @BindView(R2.id.text_recently_search)
    TextView textRecentlySearch;
    @BindView(R2.id.fl_search_history)
    FlowLayout flSearchHistory;
    @BindView(R2.id.view_delete)
    View viewDelete;
    @BindView(R2.id.fl_hot_title)
    FrameLayout flHotTitle;
    @BindView(R2.id.text_person_see)
    TextView textPersonSee;
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Created with the fragment, so the suggestion list can be attached in onViewCreated and
     * cleared by hideSuggestions.
     */
    private SuggestionAdapter suggestionAdapter = new SuggestionAdapter();
    private SearchContract.Presenter presenter;
    /**
     * Next recommendation page to request. It starts at 1 and is raised only when showSearchResult
     * gets a non-empty product list, so after an empty answer the same index is requested again.
     */
    private int pageIndex = 1;
    /**
     * Stays true until the first non-blank text change, which moves the caret to the end once;
     * later edits leave the caret alone.
     */
    private boolean needCursorMove = true;
    /**
     * -1 until a page arrives, 0 after an empty page (which stops scroll paging), otherwise the
     * size of the last page received.
     */
    private int hotProductCount = -1;
    /**
     * Hint from the arguments; showMessage gives it priority over any hint the presenter supplies.
     */
    private String hintWord;
    private String keyword;
    /**
     * Passed unchanged to SearchActivity.handleResult on every search.
     */
    private boolean jumpToList;
    private SearchRecommendAdapter hotAdapter;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * A value of 0 loads the first recommendation page as soon as the view is created; the value
     * is also passed on with each search.
     */
    private int fromType;
    private int fromTypeFinish;
    /**
     * Used as the link only when the keyboard search falls back to the hint text; typed searches
     * send an empty link.
     */
    private String searchUrl;

    /**
     * Stores every option in the arguments Bundle under keys that initData reads back, so each key
     * string must match on both sides.
     */
    public static SearchFragment newInstance(String keyword, String hintWord, String searchUrl, boolean jumpToList, int fromType, int fromTypeFinish) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putString("hint_keyword", hintWord);
        args.putString("search_url", searchUrl);
        args.putBoolean("param_jump_to_list", jumpToList);
        args.putInt("from_type", fromType);
        args.putInt("from_type_finish", fromTypeFinish);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.stages_fragment_search;
    }

    @Override
    protected void initViews() {
        // Every later callback in this fragment calls this presenter, so it must exist before they
        // run.
        presenter = new SearchRecommendPresenter(this);
    }

    @Override
    protected void initData() {
        // With no arguments, the fields keep their defaults: keyword, hintWord and searchUrl stay
        // null, jumpToList false and both from types 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The two-argument getString returns "" when the key is missing or holds null;
            // searchUrl has no default and may stay null.
            keyword = bundle.getString("keyword", "");
            hintWord = bundle.getString("hint_keyword", "");
            searchUrl = bundle.getString("search_url");
            LogUtils.d("chenmo","mHintWord="+hintWord+" linkUrl="+searchUrl+" mKeyword="+keyword);
            jumpToList = bundle.getBoolean("param_jump_to_list");
            fromType = bundle.getInt("from_type");
            fromTypeFinish = bundle.getInt("from_type_finish");
            LogUtils.log("hh_eva_share","SearchFragment fromType ="+fromType);
            LogUtils.log("chenmo","SearchFragment fromTypeFinish ="+fromTypeFinish);
        }
        // The history block and the hot title stay hidden until showHistory or showSearchResult
        // brings data to fill them.
        rlSearchHistoryContainer.setVisibility(View.GONE); //默认隐藏
        flHotTitle.setVisibility(View.GONE);

        StatisticsManager.getInstance(getContext()).recordShow("203010401700030000", "清除历史记录");
        viewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearHistoryDialog();
            }
        });

        // White until the first product page arrives; showSearchResult then makes it transparent.
        recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        // Two columns laid out vertically; the scroll listener below relies on this and reads two
        // column positions.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        StaggeredDividerItemDecoration decoration = new StaggeredDividerItemDecoration(getContext());
        recyclerView.addItemDecoration(decoration);
        // With gap handling off, the layout manager does not move items between columns to close
        // gaps as pages are appended.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // No item animator, so appended pages and like-state updates are redrawn without change
        // animations.
        recyclerView.setItemAnimator(null);
        hotAdapter = new SearchRecommendAdapter();
        hotAdapter.setKeywordClickListener(new HotKeywordAdapter.OnKeywordClickListener() {
            @Override
            public void onClick(String linkUrl, String keyword, boolean otherPage) {
                doSearch(linkUrl, keyword, otherPage);
            }
        });
        hotAdapter.setProductClickListener(new SearchRecommendAdapter.OnProductClickListener() {
            @Override
            public void onClick(ProductBaseModel product) {
                // A product tap starts no search; it only passes the product's id and like flag to
                // the presenter.
                presenter.saveKeyword(product.contentId, product.canClickLike);
            }
        });
        hotAdapter.setRecommendClickListener(new SearchRecommendAdapter.OnRecommendClickListener() {
            @Override
            public void onClick(String keyword) {
                // A recommended word is searched with an empty link, so the term itself is the
                // only search input.
                doSearch("", keyword, false);
            }
        });
        recyclerView.setAdapter(hotAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With two adapter items or fewer, scrolling never asks for another page.
                if (hotAdapter.getItemCount() <= 2)
                    return;
                // One entry per column: each holds the last fully visible adapter position in that
                // column.
                int[] indexList = layoutManager.findLastCompletelyVisibleItemPositions(new int[2]);
                LogUtils.d("chenmo", "sonScrollStateChanged tageAdapter.indexList[1]() =" + indexList[1]);
                LogUtils.d("chenmo", "onScrollStateChanged stageAdapter.indexList[0]() =" + indexList[0]);
                // Asks for the next page when either column fully shows the final item and the
                // last page was not empty. For example, with 10 items the final position is 9, so
                // a page is requested when indexList[0] or indexList[1] equals 9. The initial -1
                // also passes the check.
                if ((indexList[1] == layoutManager.getItemCount() - 1 || indexList[0] == layoutManager.getItemCount() - 1) && hotProductCount !=0 ) {
                    presenter.onPageSelected(pageIndex);
                    // Halts the fling once the request is made.
                    recyclerView.stopScroll();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action does anything, but the listener returns true for
                // every action, so the editor's default handling never runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    StatisticsTracker.onClick(getContext(), R.string.stages_statics_search_keyboard_search);
                    StatisticsManager.getInstance(getContext()).recordClick("203010401700060000", getContext().getString(R.string.stages_statics_search_dialog_click));
                    String keyword = "";
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }

                    // 0 marks typed text and 1 marks the hint; only the choice of link below
                    // depends on it.
                    int source = 0;
                    // Non-blank typed text is used untrimmed; otherwise the hint is used if
                    // present.
                    if (!TextUtils.isEmpty(v.getText().toString().trim())) {
                        keyword =v.getText().toString();
                        source =0;//用户输入

                    } else if (!TextUtils.isEmpty(v.getHint())) {
                        source=1;//输入提示词
                        keyword = v.getHint().toString();
                    }
                    if (!TextUtils.isEmpty(keyword)) {
                        // Typed text searches with an empty link; a hint search carries searchUrl.
                        // For example, blank input with a hint searches the hint using searchUrl.
                        String url= searchUrl;
                        if(source==0){
                            url="";

                        }

                        doSearch(url, keyword, false);
                    } else {
                        // Neither typed text nor a hint: a toast asks for a keyword and nothing is
                        // searched.
                        ToastUtils.showToast(getContext(), R.string.stages_hint_input_keyword);
                    }
                }
                return true;
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty or whitespace-only text hides and empties the suggestion list and records
                // a clear event on each such change.
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.toString().trim())) {
                    hideSuggestions();
                    // 清除
                    StatisticsManager.getInstance(getContext()).recordClick("203010401700040000",
                            getContext().getString(R.string.stages_statics_search_clear_click));
                } else {
                    // Every non-blank change asks the presenter for suggestions; results arrive
                    // through showSuggestions.
                    presenter.search(s.toString());
                    if (needCursorMove) {
                        needCursorMove = false;
                        // The cast holds because an EditText's text is Editable, which is
                        // Spannable.
                        Selection.setSelection((Spannable) s, s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsTracker.onClick(getContext(), R.string.stages_statics_search_input);
                StatisticsManager.getInstance(getContext()).recordClick("203010401700060000", getContext().getString(R.string.stages_statics_search_dialog_click));

            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(suggestionAdapter);
        // showPosition is the suggestion row; currPosition is a label index, or -1 when the whole
        // row was tapped.
        suggestionAdapter.setListener(new CallbackContracts.SizeChangeListener() {
            @Override
            public void onSizeChanged(int showPosition, int currPosition) {
                StatisticsTracker.onClick(getContext(), R.string.stages_statics_search_associate);
                SuggestionItem item = suggestionAdapter.getItem(showPosition);
                if (item != null) {
                    String name = item.getName();
                    if (currPosition >= 0) {
                        // A tapped label is appended after a space, so name "shoes" with label
                        // "red" at index 0 searches "shoes red".
                        name += (" " + item.getLabelList().get(currPosition));
                    }
                    // Suggestion searches pass a null link, unlike the empty link used for typed
                    // text.
                    doSearch(null, name, false);
                }
            }
        });

        if (!TextUtils.isEmpty(keyword)) {
            // setText fires the text watcher too, which moves the caret to the end of the preset
            // keyword.
            mSearchEditText.setText(keyword);
            presenter.search(keyword);
        }
        // Argument hint first; when it is empty this sets the hint to the same empty value.
        showMessage(hintWord);
        presenter.refresh();
        if (fromType == 0) {
            // For other fromType values nothing here asks for the first recommendation page.
            presenter.onPageSelected(pageIndex);
        }
    }

    @Override
    public void showMessage(String hintWord) {
        // The argument hint always wins: with "A" from the arguments and "B" from the presenter,
        // the hint stays "A".
        if (!TextUtils.isEmpty(this.hintWord)) {
            mSearchEditText.setHint(this.hintWord);
        } else {
            mSearchEditText.setHint(hintWord);
        }
    }

    @Override
    public void showHistory(List<SearchWord> historyWords) {
        // Null or empty history leaves the views untouched, so a hidden block stays hidden.
        if (historyWords == null || historyWords.isEmpty()) {
            return;
        }
        // Reverses the caller's list in place, so chips appear in the opposite order to the list
        // as received.
        Collections.reverse(historyWords);
        rlSearchHistoryContainer.setVisibility(View.VISIBLE);
        StatisticsManager.getInstance(getContext()).recordShow("203010401700080000",
                getContext().getString(R.string.stages_statics_search_history_show));
        // Old chips are removed first, so repeated calls rebuild the block instead of adding
        // duplicates.
        flSearchHistory.removeAllViews();
        flSearchHistory.setUnDistributedAndAlignmentType(0);
        for (SearchWord searchWord : historyWords) {
            // Blank entries get no chip, so chip positions can differ from list indices; the click
            // handler reads the chip's own text.
            if (!TextUtils.isEmpty(searchWord.getContent())) {
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.stages_item_tag, flSearchHistory, false);
                textView.setText(searchWord.getContent());
                flSearchHistory.addView(textView);
            }
        }
        // Replaces any earlier listener on each call.
        flSearchHistory.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View parent, View view, int position) {
                StatisticsManager.getInstance(getContext()).recordClick("203010401700080000",
                        getContext().getString(R.string.stages_statics_search_history_click));
                TextView textView = (TextView) view;
                doSearch(null, textView.getText().toString(), false);
            }
        });
    }

    private void showClearHistoryDialog() {
        StatisticsManager.getInstance(getContext()).recordClick("203010401700030000", getContext().getString(R.string.stages_statics_search_clear_history_click));
        // The left button's handler is empty; only the right button acts.
        new ConfirmDialog(getContext(), "", getContext().getString(R.string.stages_confirm_or_not_clear_history_search), "", new ConfirmDialog.LeftClickListener() {
            @Override
            public void onClick() {
            }
        }, "", new ConfirmDialog.RightClickListener() {
            @Override
            public void onClick() {
                // Clears the store and hides the block; the chips themselves stay in the hidden
                // flow layout until showHistory rebuilds it.
                SearchHistoryStore.getInstance(getContext()).clear();
                rlSearchHistoryContainer.setVisibility(View.GONE);
            }
        }).show();
    }

    @Override
    public void showSearchResult(List<Hotword> hotwords, List<ProductBaseModel> productResults, String personSee) {
        // An empty or null page only sets hotProductCount to 0, which stops scroll paging;
        // pageIndex and the views stay as they were.
        if (productResults == null || productResults.isEmpty()) {
            hotProductCount = 0;
            return;
        }
        flHotTitle.setVisibility(View.VISIBLE);
        recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.base_ui_transparent));
        // Raised only here, after a non-empty page, so the next scroll request asks for the
        // following page.
        pageIndex++;
        // Falls back to a string resource when no audience text comes with the page.
        textPersonSee.setText(TextUtils.isEmpty(personSee) ? getContext().getString(R.string.stages_all_people) : personSee);
        if (hotwords != null) {
            for (int i = 0; i < hotwords.size(); i++) {
                // One show event per hot word. The event id ends with the word's index as
                // formatted by TextHelper.formatIndex.
                StatisticsManager.getInstance(getContext()).recordShow("20301040170007" + TextHelper.formatIndex(i), getContext().getString(R.string.stages_statics_search_hot_search_show));
            }
        }
        // Non-zero here, so the scroll listener may ask for more pages.
        hotProductCount = productResults.size();
        // Products and hot words are appended, so the grid grows page by page.
        hotAdapter.appendProducts(productResults, hotwords);
    }

    @Override
    public void showSuggestions(String keyword, List<SuggestionItem> items) {
        // Shows the list again after hideSuggestions has set it to GONE.
        if (mRecyclerView.getVisibility() == View.GONE) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        suggestionAdapter.setData(keyword, items);
    }

    @Override
    public void showError(String skuId, boolean canClickLike, String errorMsg) {
        // An empty message updates the like state of the item with this sku id; any other message
        // is only shown as a toast.
        if (TextUtils.isEmpty(errorMsg)) {
            hotAdapter.updateLikeState(skuId, canClickLike);
        } else {
            ToastUtils.showToast(getContext(), errorMsg);
        }
    }

    public void doSearch(String linkUrl, String keyword, boolean otherPage) {
        // An empty keyword is not saved to history but is still handed to the activity.
        if (!TextUtils.isEmpty(keyword)) {
            SearchHistoryStore.getInstance(getContext()).save(new SearchWord(keyword));
        }
        // Only a SearchActivity host gets the search; under any other host the keyword is saved
        // and nothing else happens.
        if (getActivity() instanceof SearchActivity) {
            ((SearchActivity) getActivity()).handleResult(linkUrl, new String[0], new String[0], keyword, otherPage, jumpToList, fromType);
        }
    }

    public void hideSuggestions() {
        // Hiding and clearing together keep stale rows from showing when showSuggestions makes the
        // list visible again.
        mRecyclerView.setVisibility(View.GONE);
        suggestionAdapter.clear();
    }

    @OnClick(R2.id.tv_cancel)
    public void onClick(View view) {
        // The tracker event is recorded for any clicked view; the extra event and the back press
        // happen only for the cancel id.
        StatisticsTracker.onClick(getContext(), R.string.stages_statics_search_cancel);
        if(view.getId() == R.id.tv_cancel){
            StatisticsManager.getInstance(getContext()).recordClick("203010401700050000",
                    getContext().getString(R.string.stages_statics_search_cancle_click));
            getActivity().onBackPressed();}
    }

    @Override
    public FragmentActivity getHostActivity() {
        // Null while the fragment is not attached, as getActivity returns.
        return getActivity();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Holds the current suggestion rows and the keyword used to highlight them, and reports row
     * and label taps through one SizeChangeListener.
     */
    private static class SuggestionAdapter extends RecyclerView.Adapter {
        private List<SuggestionItem> suggestions = new LinkedList<>();
        private CallbackContracts.SizeChangeListener listener;
        /**
         * Last non-empty keyword passed to setData; bindItem highlights it in each row name.
         */
        private String keyword;

        public void setListener(CallbackContracts.SizeChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SuggestionViewHolder vh = (SuggestionViewHolder) holder;
            bindItem(vh, position);
        }

        public SuggestionViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.stages_item_suggestion, parent, false);
            return new SuggestionViewHolder(view);
        }

        /**
         * Positions at or beyond the list size give null, which bindItem and the fragment's
         * listener treat as no item.
         */
        public SuggestionItem getItem(int position) {
            if (suggestions != null && suggestions.size() > position) {
                return suggestions.get(position);
            }
            return null;
        }

        public void setData(String keyword, List<SuggestionItem> items) {
            // An empty keyword keeps the previous one, so highlighting continues with the last
            // non-empty prefix.
            if (!TextUtils.isEmpty(keyword) && !TextUtils.equals(this.keyword, keyword)) {
                this.keyword = keyword;
            }
            if (!suggestions.isEmpty()) {
                suggestions.clear();
            }
            // items must not be null, since addAll throws on null.
            suggestions.addAll(items);
            // Full refresh: every visible row is rebound and records its show event again.
            notifyDataSetChanged();
        }

        public void clear() {
            suggestions.clear();
            notifyDataSetChanged();
        }

        public void bindItem(final SuggestionViewHolder holder, final int position) {
            final SuggestionItem item = getItem(position);
            if (item != null) {
                // Recorded on every bind, including rebinding while scrolling; the event id ends
                // with the row position as formatted by TextHelper.formatIndex.
                StatisticsManager.getInstance(holder.itemView.getContext()).recordShow("20301040170002" + TextHelper.formatIndex(position), "联想词-曝光");
                LogUtils.d("chenmo", "item.name =" + item.name + " wordPrefix=" + keyword);
                // Highlights the keyword inside the item name using the given color.
                TextHelper.highlightText(holder.keywordView, item.getName(), keyword, ContextCompat.getColor(holder.itemView.getContext(), R.color.stages_color_222222));
                // Holders are recycled, so tags from the previous item are removed before adding
                // this item's labels.
                holder.tagsLayout.removeAllViews();
                if (item.getLabelList() != null) {
                    for (String label : item.getLabelList()) {
                        TextView tagView = (TextView) LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.stages_item_tag, holder.tagsLayout, false);
                        tagView.setText(label);
                        holder.tagsLayout.addView(tagView);
                    }
                }
                holder.tagsLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(View parent, View view, int pos) {
                        if (listener != null) {
                            // The row position is captured at bind time and sent with the tapped
                            // label's index.
                            listener.onSizeChanged(position, pos);
                        }
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsManager.getInstance(holder.itemView.getContext()).recordClick("20301040170002" + TextHelper.formatIndex(position), "联想词-点击");
                        if (listener != null) {
                            // -1 tells the fragment's listener to search the name without a label.
                            listener.onSizeChanged(position, -1);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Same as the list size, since an empty list also gives 0.
            return suggestions != null && suggestions.size() > 0 ? suggestions.size() : 0;
        }

        /**
         * Caches the keyword text and tag layout once per inflated row, so binding does not search
         * the view tree again.
         */
        static class SuggestionViewHolder extends RecyclerView.ViewHolder {
            final TextView keywordView;
            final FlowLayout tagsLayout;

            public SuggestionViewHolder(View itemView) {
                super(itemView);
                keywordView = (TextView) itemView.findViewById(R.id.tv_keyword);
                tagsLayout = (FlowLayout) itemView.findViewById(R.id.fl_tags);
                tagsLayout.setUnDistributedAndAlignmentType(2);
            }
        }
    }
}
