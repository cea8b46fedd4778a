/*
 * Shows a one-row sort and filter header for a vlayout RecyclerView: a spinner holding sort
 * options 1 and 4, a sales button, a price button that flips direction, a filter button and a
 * horizontal strip of multi-select and single-pick tags. Each button click updates the shared
 * sortType and sortDesc fields, records analytics and calls selectSort, which informs the
 * FilterChangeListener and asks for a rebind. Tag taps go through toggleTag or toggleSinglePick to
 * the TagSelectListener. bindHolder repaints the bar from sortType and sortDesc, then either
 * rebuilds or refreshes the tag views. The row only appears after setVisible(true), and the last
 * bound holder is kept so later spinner data can be pushed to it.
 */
package cn.prilafen.android.stages_search.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import cn.prilafen.android.stages_search.R2;
import cn.prilafen.android.stages_search.customview.BFImageView;
import cn.prilafen.android.stages_search.customview.IItem;
import cn.prilafen.android.stages_search.customview.NiceSpinner;
import cn.prilafen.android.stages_search.model.CategorySortItem;
import cn.prilafen.android.stages_search.model.TagItem;
import cn.prilafen.android.stages_search.utils.AppContextHolder;
import cn.prilafen.android.stages_search.utils.CallbackContracts;
import cn.prilafen.android.stages_search.utils.StatisticsTracker;
import cn.prilafen.android.stages_search.utils.TextHelper;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.statistics.ActivityHelper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class GoodsSortAdapter extends DelegateAdapter.Adapter {
    /**
     * Holder from the most recent bindHolder, null until the first bind. Every click listener and
     * setSortItems go through this field rather than the holder they were made for, so they act on
     * whichever view was bound last.
     */
    private SortViewHolder currentHolder;
    /**
     * Drives getItemCount between 0 and 1; false at construction, so the row stays hidden until
     * setVisible(true).
     */
    private boolean visible;
    /**
     * When true, bindHolder shows the tag strip. It starts true; collapse sets it to true and
     * expand sets it to false and also clears selections.
     */
    private boolean expanded = true;
    /**
     * Active sort field as used by the click handlers and bindHolder: 1 and 4 come from the
     * spinner, 2 is price, 3 is sales, and -1 is set by the filter button. bindHolder repaints
     * only for 1 to 4, so -1 leaves the bar as it was last painted.
     */
    private int sortType;
    /**
     * Sort direction. Repeated price taps flip it, the sales button and option 4 set it to true,
     * option 1 sets it to false.
     */
    private boolean sortDesc;
    /**
     * Taken from the constructor's allShowTag argument and replaced by setFilterEnabled.
     */
    private boolean filterEnabled;

    /**
     * Receives sort changes and filter resets from selectSort; may be null, in which case those
     * calls are skipped.
     */
    private CallbackContracts.FilterChangeListener pickListener;
    /**
     * Receives tag selections: mode 1 with the selected-tag list, mode 2 with a single picked item
     * or null; may be null.
     */
    private CallbackContracts.TagSelectListener selectListener;


    /**
     * Single-pick items, drawn after the multi tags in the strip; their list index is also their
     * key in singlePickChecked.
     */
    private List<IItem> singlePickItems = new ArrayList<>();
    /**
     * Checked flag per single-pick index (keys 0..n-1). A missing key reads as false.
     */
    private SparseBooleanArray singlePickChecked = new SparseBooleanArray();

    /**
     * Multi-select tags shown in the strip, in this order, before the single-pick items.
     */
    private List<TagItem> multiTags = new ArrayList<>();
    /**
     * Every TagItem toggled at least once, matched by tagValue. Entries are never removed; a
     * deselect only flips the stored entry's select flag to false.
     */
    private List<TagItem> selectedTags = new ArrayList<>();
    private boolean showTags;
    /**
     * Spinner data. Only replaced by a non-empty list, so the previous options survive a null or
     * empty update.
     */
    private List<CategorySortItem> sortItems = new ArrayList<>();

    /**
     * sortType sets which button is highlighted on the first bind; sortDesc starts false, so a
     * first price tap from sortType 2 switches to descending.
     */
    public GoodsSortAdapter(boolean allShowTag, boolean showTags, int sortType) {
        this.filterEnabled = allShowTag;
        this.showTags = showTags;
        this.sortType = sortType;
    }

    /**
     * Records a click statistic for the field, then either reports a sort change or a filter
     * reset. Callers set sortType and sortDesc before calling, because the listener receives
     * this.sortDesc and the rebind paints from sortType. Every caller in this class passes false
     * as the second argument. Example: with sortType 3, a price tap sets sortDesc false and
     * sortType 2, then calls selectSort(2, false), which calls onFilterChanged(2, false, false)
     * and rebinds.
     */
    public void selectSort(int field, boolean sortDesc) {
        // -1 is the filter button, the only value that reaches the reset path.
        if (field == -1) {
            // 为-1 是筛选
            StatisticsTracker.onClick(AppContextHolder.getContext(), R2.string.stages_statics_search_result_filter);
        } else {
            // Fields 4 and -1 match no case here, so option 4 is tracked only by its own spinner
            // handler.
            switch (field) {
                case 3:
                    // 销量
                    StatisticsTracker.onClick(AppContextHolder.getContext(), R2.string.stages_statics_search_result_sort_sale);

                    break;
                case 2:
                    // 价格
                    StatisticsTracker.onClick(AppContextHolder.getContext(), R2.string.stages_statics_search_result_sort_price);

                    break;
                case 1:
                    // 综合
                    StatisticsTracker.onClick(AppContextHolder.getContext(), R2.string.stages_statics_search_result_sort_multiple);

                    break;
            }
        }
        // A sort change requests a rebind so bindHolder repaints the highlight; the filter path
        // requests no rebind, so the bar keeps its previous colours.
        if (field != -1) {
            if (pickListener != null) {
                pickListener.onFilterChanged(field, this.sortDesc, sortDesc);
            }
            notifyDataSetChanged();
        } else {
            if (pickListener != null) {
                pickListener.onFilterReset();
            }
        }
    }

    /**
     * Changes the item count between 0 and 1 and asks the RecyclerView to rebind.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyDataSetChanged();
    }

    /**
     * 收起筛选类目
     */
    public void collapse() {
        // Acts only when expanded is false: it sets expanded to true, which shows the tag strip on
        // the next bind. Selections are kept.
        if (!expanded) {
            this.expanded = true;
            notifyDataSetChanged();
        }
    }

    /**
     * 展开筛选类目
     */
    public void expand() {
        // Acts only when expanded is true: it sets expanded to false, which hides the strip,
        // clears every single-pick flag and every stored tag selection, then rebinds. The
        // selection listener is not told about the cleared state.
        if (expanded) {
            this.expanded = false;

            // Puts false under keys 0..size-1, the same keys setTagsAndItems appended, so no new
            // keys are created.
            for (int i = 0; i < singlePickChecked.size(); i++) {
                singlePickChecked.put(i, false);
            }
            for (int i = 0; i < selectedTags.size(); i++) {
                selectedTags.get(i).select = false;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Ignores null or empty input. Stores the list by reference and pushes it straight to the
     * bound spinner because no rebind is requested here; holders created later get it in
     * createHolder.
     */
    public void setSortItems(List<CategorySortItem> sortItems) {
        if (sortItems == null || sortItems.size() == 0) {
            return;
        }
        this.sortItems = sortItems;
        if (currentHolder != null) {
            currentHolder.sortSpinner.attachDataSource(sortItems);
        }
    }

    /**
     * Stores the flag and requests a rebind.
     */
    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
        notifyDataSetChanged();
    }

    public void setSelectListener(CallbackContracts.TagSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setPickListener(CallbackContracts.FilterChangeListener pickListener) {
        this.pickListener = pickListener;
    }

    /**
     * Each list replaces the stored contents only when it is non-null and non-empty, so passing
     * null or an empty list for one kind keeps the previous entries of that kind. selectedTags is
     * left as it is, so earlier multi-tag selections with matching tagValue stay checked.
     */
    public void setTagsAndItems(List<? extends TagItem> multiTags, List<? extends IItem> singlePickItems) {
        if (multiTags != null && !multiTags.isEmpty()) {
            this.multiTags.clear();
            this.multiTags.addAll(multiTags);
        }
        if (singlePickItems != null && !singlePickItems.isEmpty()) {
            this.singlePickItems.clear();
            this.singlePickItems.addAll(singlePickItems);
            // Appending keys 0..n-1 with false resets the flags of the new items. The array is not
            // cleared, so keys beyond n left by a longer earlier list remain.
            for (int i = 0; i < singlePickItems.size(); i++) {
                this.singlePickChecked.append(i, false);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Single-choice toggle. It reads the old flag at position, stores its inverse there and false
     * at every other key, then reports the picked item, or null when the tap unchecked the already
     * checked item. Example: flags [F, T, F] and a tap on 1 give [F, F, F] and report null; a tap
     * on 2 gives [F, F, T] and reports item 2. No rebind is requested here.
     */
    public void toggleSinglePick(int position) {
        LogUtils.debug("dev", "toggleSinglePickItem");
        // An absent key reads as false, so the first tap on an index checks it.
        boolean checked = singlePickChecked.get(position);
        for (int i = 0; i < singlePickChecked.size(); i++) {
            if (i == position) {
                singlePickChecked.put(i, !checked);
            } else {
                singlePickChecked.put(i, false);
            }
        }
        IItem pickedItem;
        if (checked) {
            pickedItem = null;
        } else {
            pickedItem = singlePickItems.get(position);
        }
        if (selectListener != null) {
            // Mode 2 marks a single-pick event; the tag list argument is null here.
            selectListener.onTagSelected(null, pickedItem, 2);
        }
    }

    /**
     * Toggle a tag selection state , multi select
     */
    public void toggleTag(TagItem selectItem) {
        // Toggles by tagValue. If a stored entry matches, its select flag flips; otherwise the
        // passed item's own flag flips and the item is stored. Example: the first tap on tag A
        // turns A.select from false to true and adds A; the second tap finds A and sets it back to
        // false, and A stays in the list. The whole list, including deselected entries, goes to
        // the listener in mode 1.
        boolean notExistBefore = true;
        for (int i = 0; i < selectedTags.size(); i++) {
            TagItem selected = selectedTags.get(i);
            if (selected.tagValue.equals(selectItem.tagValue)) {
                selected.select = !selected.select;
                notExistBefore = false;
                break;
            }
        }
        if (notExistBefore) {
            selectItem.select = !selectItem.select;
            selectedTags.add(selectItem);
        }

        if (selectListener != null) {
            selectListener.onTagSelected(selectedTags, null, 1);
        }
    }

    /**
     * Returns the select flag of the first stored entry with an equal tagValue, or false for a tag
     * never toggled. bindHolder uses this to draw each multi tag's checked state and icon.
     */
    public boolean isTagSelected(TagItem item) {
        for (int i = 0; i < selectedTags.size(); i++) {
            TagItem selected = selectedTags.get(i);
            if (selected.tagValue.equals(item.tagValue)) {
                return selected.select;
            }
        }
        return false;
    }

    private StickyLayoutHelper layoutHelper;

    /**
     * The returned SingleLayoutHelper lays out the one header item.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        layoutHelper = new StickyLayoutHelper();
        return new SingleLayoutHelper();
    }

    /**
     * The cast relies on createHolder being the only source of holders for this adapter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SortViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Inflates the header row and gives the spinner its options right away when sort items are
     * already known, so the spinner has entries before the first bind.
     */
    public SortViewHolder createHolder(ViewGroup parent, int viewType) {
        SortViewHolder holder = new SortViewHolder(LayoutInflater.from(parent.getContext()).inflate(R2.layout.stages_item_sort_tag_goods, parent, false));
        if(sortItems != null && sortItems.size()>0){
            holder.sortSpinner.attachDataSource(sortItems);
        }
        return holder;
    }

    /**
     * Zero hides the header entirely; one shows the single row.
     */
    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    /**
     * Rebinds the whole header in order: it stores the holder, records exposure events for the
     * four sort buttons, sets the click listeners again, adds the spinner listener once per
     * holder, paints the highlight for sortType and sortDesc, shows or hides the tag strip, then
     * builds or refreshes the tag views.
     */
    public void bindHolder(final SortViewHolder holder, int position) {
        // Stored first, because every listener attached below reads currentHolder when it fires.
        currentHolder = holder;

        // 埋点
        if (TextHelper.isSearchResult()) {
            // 搜索结果页
            ActivityHelper.getInstance(holder.itemView.getContext()).trackExposure("203010401800100000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_zonghe_sort_show));
            // The search-result branch and the goods-page branch differ only in the tracking IDs
            // they send.
            ActivityHelper.getInstance(holder.itemView.getContext()).trackExposure("203010401800120000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_xiaoliang_sort_show));
            ActivityHelper.getInstance(holder.itemView.getContext()).trackExposure("203010401800130000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_jiage_sort_show));
            ActivityHelper.getInstance(holder.itemView.getContext()).trackExposure("203010401800140000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_shaixuan_sort_show));
        } else {
            // 商品页
            ActivityHelper.getInstance(holder.itemView.getContext()).trackExposure("203010402400020000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_zonghe_sort_show));
            ActivityHelper.getInstance(holder.itemView.getContext()).trackExposure("203010402400030000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_xiaoliang_sort_show));
            ActivityHelper.getInstance(holder.itemView.getContext()).trackExposure("203010402400040000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_jiage_sort_show));
            ActivityHelper.getInstance(holder.itemView.getContext()).trackExposure("203010402400050000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_shaixuan_sort_show));
        }

        // Tapping sales when sales is already active returns before tracking and selectSort;
        // otherwise it switches to sales with sortDesc set to true.
        currentHolder.salesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (sortType == 3) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // 埋点
                if (TextHelper.isSearchResult()) {
                    // 搜索结果页
                    ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackClick("203010401800120000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_xiaoliang_sort_click));
                } else {
                    // 商品页
                    ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackClick("203010402400030000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_xiaoliang_sort_click));
                }
                // Both fields must be set before selectSort, which forwards sortDesc to the
                // listener and rebinds from sortType.
                sortDesc = true;
                sortType = 3;
                selectSort(sortType, false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Price flips its direction when price is already active or the filter was last used (-1);
        // coming from any other sort it starts ascending. Example: sortType 3, then a tap gives 2
        // with ascending and the asc icon; a second tap gives descending with the desc icon; a
        // third gives ascending again.
        currentHolder.priceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 埋点
                if (TextHelper.isSearchResult()) {
                    // 搜索结果页
                    ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackClick("203010401800130000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_jiage_sort_click));
                } else {
                    // 商品页
                    ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackClick("203010402400040000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_jiage_sort_click));
                }
                if (sortType == 2 || sortType == -1) {
                    sortDesc = !sortDesc;
                    sortType = 2;
                    selectSort(sortType, false);
                } else {
                    sortDesc = false;
                    sortType = 2;
                    selectSort(sortType, false);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The filter button sets sortType to -1 and calls selectSort, which calls onFilterReset
        // and requests no rebind.
        currentHolder.conditionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 埋点
                if (TextHelper.isSearchResult()) {
                    // 搜索结果页
                    ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackExposure("203010401800140000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_search_result_shaixuan_zhankai_show));
                    // On the search-result page both an exposure event and a click event are
                    // recorded for this tap.
                    ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackClick("202020100100130000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_shaixuan_sort_click));
                } else {
                    // 商品页
                    ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackClick("203010402400050000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_shaixuan_sort_click));
                }
                sortType = -1;
                selectSort(sortType, false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // Guards against adding another spinner listener to the same holder on every rebind; the
        // flag lives on the holder, so each new holder gets exactly one.
        if (!currentHolder.spinnerListenerAdded) {
        currentHolder.spinnerListenerAdded = true;
        currentHolder.sortSpinner.addOnItemClickListener(new NiceSpinner.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, int position) {
                // The cast relies on the spinner data being CategorySortItem, as supplied through
                // attachDataSource.
                CategorySortItem categorySortItem = (CategorySortItem) parent.getItemAtPosition(position);

                // Option 1 always records its click but only changes state when it is not already
                // active; it resets the direction to ascending. Spinner options with a sortType
                // other than 1 or 4 do nothing.
                if (categorySortItem.sortType == 1) {
                    // 埋点
                    if (TextHelper.isSearchResult()) {
                        // 搜索结果页
                        ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackClick("203010401800100000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_zonghe_sort_click));
                    } else {
                        // 商品页
                        ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackClick("203010402400020000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_zonghe_sort_click));
                    }
                    if (sortType != 1) {
                        sortDesc = false;
                        sortType = 1;
                        selectSort(sortType, false);
                    }
                } else if (categorySortItem.sortType == 4) {
                    // 埋点
                    if (TextHelper.isSearchResult()) {
                        // 搜索结果页
                        ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackClick("203010401800110000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_cashback_sort_click));
                        // Option 4 records a click event and an exposure event with the same ID
                        // and string.
                        ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackExposure("203010401800110000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_cashback_sort_click));
                    } else {
                        // 商品页
                        ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackClick("203010402400090000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_cashback_sort_click));
                        ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackExposure("203010402400090000", currentHolder.itemView.getContext().getString(R2.string.stages_statics_cashback_sort_click));
                    }
                    // Option 4 switches with sortDesc set to true, but only when it is not already
                    // active.
                    if (sortType != 4) {
                        sortDesc = true;
                        sortType = 4;
                        selectSort(sortType, false);
                    }
                }
            }
        });



        }
        // Exactly one control gets the highlight colour color_ff0024 and the others get
        // stages_color_222222; an unlisted sortType such as -1 changes nothing here.
        Resources resources = currentHolder.itemView.getContext().getResources();
        switch (sortType) {
            // For spinner-driven sorts the spinner text and arrow are highlighted and its selected
            // index is left alone, so it keeps showing the chosen option. The price icon is reset
            // to its unchecked state.
            case 1:
            case 4:
                Drawable priceDrawable = resources.getDrawable(R2.drawable.stages_icon_sort_uncheck);

                priceDrawable.setBounds(0, 0, priceDrawable.getMinimumWidth(), priceDrawable.getMinimumHeight());
                currentHolder.priceText.setCompoundDrawables(null, null, priceDrawable, null);
                currentHolder.sortSpinner.setTintColor(R2.color.stages_spinner_arrow_selected);
                currentHolder.sortSpinner.setTextColor(resources.getColor(R2.color.color_ff0024));
                currentHolder.salesText.setTextColor(resources.getColor(R2.color.stages_color_222222));
                currentHolder.priceText.setTextColor(resources.getColor(R2.color.stages_color_222222));

                break;
            // Price is active: the icon shows the direction, and the spinner's index is set to -1
            // so it shows no chosen option.
            case 2:
                if (sortDesc) {
                    Drawable priceDrawable21 = resources.getDrawable(R2.drawable.stages_icon_sort_desc);

                    priceDrawable21.setBounds(0, 0, priceDrawable21.getMinimumWidth(), priceDrawable21.getMinimumHeight());
                    currentHolder.priceText.setCompoundDrawables(null, null, priceDrawable21, null);
                    currentHolder.sortSpinner.setSelectedIndex(-1);
                    currentHolder.sortSpinner.setTintColor(R2.color.stages_spinner_arrow_unselected);
                    currentHolder.sortSpinner.setTextColor(resources.getColor(R2.color.stages_color_222222));
                    currentHolder.salesText.setTextColor(resources.getColor(R2.color.stages_color_222222));
                    currentHolder.priceText.setTextColor(resources.getColor(R2.color.color_ff0024));
                } else {
                    Drawable priceDrawable22 = resources.getDrawable(R2.drawable.stages_icon_sort_asc);
                    priceDrawable22.setBounds(0, 0, priceDrawable22.getMinimumWidth(), priceDrawable22.getMinimumHeight());
                    currentHolder.priceText.setCompoundDrawables(null, null, priceDrawable22, null);
                    currentHolder.sortSpinner.setSelectedIndex(-1);
                    currentHolder.sortSpinner.setTintColor(R2.color.stages_spinner_arrow_unselected);
                    currentHolder.sortSpinner.setTextColor(resources.getColor(R2.color.stages_color_222222));
                    currentHolder.salesText.setTextColor(resources.getColor(R2.color.stages_color_222222));
                    currentHolder.priceText.setTextColor(resources.getColor(R2.color.color_ff0024));
                }
                break;
            // Sales is active: the price icon is unchecked and the spinner is cleared to index -1,
            // as in the price case.
            case 3:
                Drawable priceDrawable2 = resources.getDrawable(R2.drawable.stages_icon_sort_uncheck);
                priceDrawable2.setBounds(0, 0, priceDrawable2.getMinimumWidth(), priceDrawable2.getMinimumHeight());
                currentHolder.priceText.setCompoundDrawables(null, null, priceDrawable2, null);
                currentHolder.sortSpinner.setSelectedIndex(-1);
                currentHolder.sortSpinner.setTintColor(R2.color.stages_spinner_arrow_unselected);
                currentHolder.sortSpinner.setTextColor(resources.getColor(R2.color.stages_color_222222));
                currentHolder.salesText.setTextColor(resources.getColor(R2.color.color_ff0024));
                currentHolder.priceText.setTextColor(resources.getColor(R2.color.stages_color_222222));
                break;
        }

        // expanded true shows the strip and false removes it from layout.
        currentHolder.tagScroll.setVisibility(this.expanded ? View.VISIBLE : View.GONE);
        final Context ctx = currentHolder.tagContainer.getContext();

        // The views are rebuilt whenever the child count differs from the combined list sizes.
        // Example: the first bind has 0 children against 3 tags plus 2 items, so all 5 are
        // inflated; later binds with the same sizes reuse those views. Multi tags always come
        // first, and the refresh branch depends on that order.
        if (currentHolder.tagContainer.getChildCount() != singlePickItems.size() + multiTags.size()) {
            // remove all then add
            currentHolder.tagContainer.removeAllViews();
            for (int i = 0; i < multiTags.size(); i++) {
                final TagItem item = multiTags.get(i);
                final View tagView = LayoutInflater.from(ctx).inflate(R2.layout.stages_item_goods_filter_tag, currentHolder.tagContainer, false);
                // The view tag holds the list index, read back for the tracking-ID suffix; the
                // checkbox tag holds the item id instead.
                tagView.setTag(i);
                final CheckBox checkBox = (CheckBox) tagView.findViewById(R2.id.ck_goods_item);
                checkBox.setMinWidth(AppUtils.dp2px(ctx, 80));
                checkBox.setBackgroundResource(R2.drawable.stages_item_filter_multi_pick_tag);
                checkBox.setTextColor(ContextCompat.getColorStateList(ctx, R2.color.stages_item_multi_pick_tag_color));
                checkBox.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                checkBox.setText(item.getItemName());
                checkBox.setTag(item.getItemId());
                // The checked state comes from selectedTags, not from the TagItem in multiTags.
                boolean checked = isTagSelected(item);
                checkBox.setChecked(checked);
                final BFImageView imageView = (BFImageView) tagView.findViewById(R2.id.iv_goods_item);
                Uri uri = null;
                // The icon URL is chosen by state. When that URL is empty, the text checkbox is
                // shown instead of the image, so a tag can switch between image and text as its
                // state changes.
                if (checked && !TextUtils.isEmpty(item.selectedIcon)) {
                    uri = Uri.parse(item.selectedIcon);
                } else if (!checked && !TextUtils.isEmpty(item.unSelectedIcon)) {
                    uri = Uri.parse(item.unSelectedIcon);
                }
                if (uri == null) {
                    imageView.setVisibility(View.GONE);
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.GONE);
                    imageView.setImageURI(uri);
                }

                // 埋点
                if (TextHelper.isSearchResult()) {
                    // 搜索结果页
                    ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackEvent("20301040180007" + TextHelper.formatIndex((Integer) tagView.getTag()), 1, currentHolder.itemView.getContext().getString(R2.string.stages_statics_tag_show), 0, TextHelper.toJsonPair("name", item.tagTitle), "");
                } else {
                    // 商品页
                    ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackEvent("20301040240006" + TextHelper.formatIndex((Integer) tagView.getTag()), 1, currentHolder.itemView.getContext().getString(R2.string.stages_statics_tag_show), 0, TextHelper.toJsonPair("name", item.tagTitle), "");
                }
                // The handler tracks the tap and toggles the tag, but changes no views itself; the
                // new checkbox or icon appears only on the next bindHolder.
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // 埋点
                        if (TextHelper.isSearchResult()) {
                            // 搜索结果页
                            ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackClickWithExtra("20301040180007" + TextHelper.formatIndex((Integer) tagView.getTag()), currentHolder.itemView.getContext().getString(R2.string.stages_statics_tag_click), TextHelper.toJsonPair("name", item.tagTitle));
                        } else {
                            // 商品页
                            ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackClickWithExtra("20301040240006" + TextHelper.formatIndex((Integer) tagView.getTag()), currentHolder.itemView.getContext().getString(R2.string.stages_statics_tag_click), TextHelper.toJsonPair("name", item.tagTitle));
                        }
                        int position = (int) v.getTag();
                        toggleTag(item);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                currentHolder.tagContainer.addView(tagView);
            }
            // Single-pick views follow the multi tags. Index i keys both singlePickChecked and the
            // position passed to toggleSinglePick.
            for (int i = 0; i < singlePickItems.size(); i++) {
                final IItem item = singlePickItems.get(i);
                final View tagView = LayoutInflater.from(ctx).inflate(R2.layout.stages_item_goods_filter_tag, currentHolder.tagContainer, false);
                tagView.setTag(i);
                CheckBox checkBox = (CheckBox) tagView.findViewById(R2.id.ck_goods_item);
                // Single-pick chips get a fixed 80dp width, while multi tags get 80dp as a minimum
                // width.
                checkBox.setWidth(AppUtils.dp2px(ctx, 80));
                checkBox.setBackgroundResource(R2.drawable.stages_item_filter_single_pick_tag);
                checkBox.setTextColor(ContextCompat.getColorStateList(ctx, R2.color.stages_item_single_pick_tag_color));
                checkBox.setText(item.getItemName());
                checkBox.setTag(item.getItemId());
                checkBox.setChecked(singlePickChecked.get(i));

                // 埋点
                if (TextHelper.isSearchResult()) {
                    // 搜索结果页
                    ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackExposure("20301040180009" + TextHelper.formatIndex(i), currentHolder.itemView.getContext().getString(R2.string.stages_statics_yemu_type_show));
                } else {
                    // 商品页
                    ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackExposure("20301040240008" + TextHelper.formatIndex(i), currentHolder.itemView.getContext().getString(R2.string.stages_statics_yemu_type_show));
                }

                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // 埋点
                        if (TextHelper.isSearchResult()) {
                            // 搜索结果页
                            ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackClick("20301040180009" + TextHelper.formatIndex((Integer) tagView.getTag()), currentHolder.itemView.getContext().getString(R2.string.stages_statics_yemu_type_click));
                        } else {
                            // 商品页
                            ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackClick("20301040240008" + TextHelper.formatIndex((Integer) tagView.getTag()), currentHolder.itemView.getContext().getString(R2.string.stages_statics_yemu_type_click));
                        }
                        // The view tag was set to i above, so this is the item's index in
                        // singlePickItems.
                        int position = (int) v.getTag();
                        toggleSinglePick(position);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                currentHolder.tagContainer.addView(tagView);
            }
        } else { // just change children state
            // Refresh path: the child views are already in build order, so multi tag i sits at
            // child i and single-pick item i at child multiTags.size() + i.
            int childOffset = 0;
            for (int i = 0; i < multiTags.size(); i++) {
                final TagItem tagItem = multiTags.get(i);
                // The branch condition guarantees the child count equals both sizes combined, so
                // this index is always in range.
                final View tagView = currentHolder.tagContainer.getChildAt(childOffset + i);
                tagView.setTag(i);
                final CheckBox checkBox = (CheckBox) tagView.findViewById(R2.id.ck_goods_item);
                checkBox.setMinWidth(AppUtils.dp2px(ctx, 80));
                checkBox.setBackgroundResource(R2.drawable.stages_item_filter_multi_pick_tag);
                checkBox.setTextColor(ContextCompat.getColorStateList(ctx, R2.color.stages_item_multi_pick_tag_color));
                checkBox.setText(tagItem.getItemName());
                checkBox.setTag(tagItem.getItemId());
                boolean checked = isTagSelected(tagItem);
                checkBox.setChecked(checked);
                final BFImageView imageView = (BFImageView) tagView.findViewById(R2.id.iv_goods_item);
                Uri uri = null;
                if (checked && !TextUtils.isEmpty(tagItem.selectedIcon)) {
                    uri = Uri.parse(tagItem.selectedIcon);
                } else if (!checked && !TextUtils.isEmpty(tagItem.unSelectedIcon)) {
                    uri = Uri.parse(tagItem.unSelectedIcon);
                }
                if (uri == null) {
                    imageView.setVisibility(View.GONE);
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.GONE);
                    imageView.setImageURI(uri);
                }

                // 埋点
                if (TextHelper.isSearchResult()) {
                    // 搜索结果页
                    ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackEvent("20301040180007" + TextHelper.formatIndex((Integer) tagView.getTag()), 1, currentHolder.itemView.getContext().getString(R2.string.stages_statics_tag_show), 0, TextHelper.toJsonPair("name", tagItem.tagTitle), "");
                } else {
                    // 商品页
                    ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackEvent("20301040240006" + TextHelper.formatIndex((Integer) tagView.getTag()), 1, currentHolder.itemView.getContext().getString(R2.string.stages_statics_tag_show), 0, TextHelper.toJsonPair("name", tagItem.tagTitle), "");
                }
                // Listeners are set again on every bind so they capture this bind's tagItem and
                // tagView.
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // 埋点
                        if (TextHelper.isSearchResult()) {
                            // 搜索结果页
                            ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackClickWithExtra("20301040180007" + TextHelper.formatIndex((Integer) tagView.getTag()), currentHolder.itemView.getContext().getString(R2.string.stages_statics_tag_click), TextHelper.toJsonPair("name", tagItem.tagTitle));
                        } else {
                            // 商品页
                            ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackClickWithExtra("20301040240006" + TextHelper.formatIndex((Integer) tagView.getTag()), currentHolder.itemView.getContext().getString(R2.string.stages_statics_tag_click), TextHelper.toJsonPair("name", tagItem.tagTitle));
                        }
                        int position = (int) v.getTag();
                        toggleTag(tagItem);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            // Moves past the multi tags. Example: with 3 multi tags, single-pick item 0 is child
            // 3.
            childOffset += multiTags.size();

            // Unlike the build path, this loop records no exposure event for single-pick items.
            for (int i = 0; i < singlePickItems.size(); i++) {
                final IItem item = singlePickItems.get(i);
                final View tagView = currentHolder.tagContainer.getChildAt(childOffset + i);
                tagView.setTag(i);
                CheckBox checkBox = (CheckBox) tagView.findViewById(R2.id.ck_goods_item);
                checkBox.setWidth(AppUtils.dp2px(ctx, 80));
                checkBox.setText(item.getItemName());
                checkBox.setTag(item.getItemId());
                checkBox.setBackgroundResource(R2.drawable.stages_item_filter_single_pick_tag);
                checkBox.setTextColor(ContextCompat.getColorStateList(currentHolder.tagContainer.getContext(), R2.color.stages_item_single_pick_tag_color));
                checkBox.setChecked(singlePickChecked.get(i));
                // Set again on each bind; the position read back from the view tag was just set to
                // i.
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // 埋点
                        if (TextHelper.isSearchResult()) {
                            // 搜索结果页
                            ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackClick("20301040180009" + TextHelper.formatIndex((Integer) tagView.getTag()), currentHolder.itemView.getContext().getString(R2.string.stages_statics_yemu_type_click));
                        } else {
                            // 商品页
                            ActivityHelper.getInstance(currentHolder.itemView.getContext()).trackClick("20301040240008" + TextHelper.formatIndex((Integer) tagView.getTag()), currentHolder.itemView.getContext().getString(R2.string.stages_statics_yemu_type_click));
                        }
                        int position = (int) v.getTag();
                        toggleSinglePick(position);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }

    }

    /**
     * One constant view type for the single header row.
     */
    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    /**
     * Caches the header's child views. spinnerListenerAdded is kept per holder so the spinner
     * listener is added once for each inflated view.
     */
    static class SortViewHolder extends RecyclerView.ViewHolder {
        final View priceContainer, conditionContainer;
        final NiceSpinner sortSpinner;
        final TextView salesText, priceText;
        final ViewGroup tagContainer;
        private HorizontalScrollView tagScroll;
        boolean spinnerListenerAdded;

        public SortViewHolder(View itemView) {
            super(itemView);
            priceContainer = itemView.findViewById(R2.id.fl_price);
            conditionContainer = itemView.findViewById(R2.id.fl_condition);
            sortSpinner = (NiceSpinner) itemView.findViewById(R2.id.tv_sort_all);
            salesText = (TextView) itemView.findViewById(R2.id.tv_sort_sales);
            priceText = (TextView) itemView.findViewById(R2.id.tv_sort_price);
            tagScroll = (HorizontalScrollView) itemView.findViewById(R2.id.fl_goods_tag);
            tagContainer = (ViewGroup) itemView.findViewById(R2.id.ll_tag_container);
            // Both the dropdown rows and the selected text show sortName. The cast assumes every
            // spinner entry is a CategorySortItem.
            NiceSpinner.SimpleSpinnerTextFormatter spinnerTextFormatter = new NiceSpinner.SimpleSpinnerTextFormatter() {
                @Override
                public Spannable format(Object item) {
                    CategorySortItem tag = (CategorySortItem) item;
                    return new SpannableString(tag.sortName);
                }
            };
            sortSpinner.setSpinnerTextFormatter(spinnerTextFormatter);
            sortSpinner.setSelectedTextFormatter(spinnerTextFormatter);
        }
    }

}
