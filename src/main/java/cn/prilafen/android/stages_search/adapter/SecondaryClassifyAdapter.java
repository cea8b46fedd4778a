/*
 * Lays out the sub-categories of one category as a vlayout grid section. setData flattens the
 * groups into a single list in which each group's title row is followed by its entries, and
 * titleIndexes records which flat positions are titles. That index list decides the view type, the
 * holder created and the span size, so titles stretch across the three columns and entries take
 * one cell each. Tapping an entry sends its tracking code and routes to its link.
 */
package cn.prilafen.android.stages_search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.statistics.ActivityHelper;
import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.customview.BFImageView;
import cn.prilafen.android.stages_search.model.FlowBean;
import cn.prilafen.android.stages_search.model.SecondaryClassifyCollectionBean;
import cn.prilafen.android.stages_search.model.SecondaryClassifySummaryBean;
import cn.prilafen.android.stages_search.utils.StatisticsTracker;
import cn.prilafen.android.stages_search.utils.TextHelper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class SecondaryClassifyAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private List<SecondaryClassifySummaryBean> summaries = new ArrayList<>();
    //记录标题的下标
    private List<Integer> titleIndexes = new ArrayList<>();
    private boolean enabled = true;
    private final Context context;

    public SecondaryClassifyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Items are rebuilt before the notify call, so the refresh sees the new list.
     */
    public void setData(@NonNull List<SecondaryClassifyCollectionBean> data, boolean isBorder) {
        buildItems(data);
        notifyDataSetChanged();
        enabled = isBorder;
    }

    /**
     * Example: group A with 2 entries and group B with 1 give summaries [A, a1, a2, B, b1] and
     * titleIndexes [0, 3]. A group with a null entry list adds only its title row.
     */
    private void buildItems(List<SecondaryClassifyCollectionBean> data) {
        summaries.clear();
        titleIndexes.clear();

        SecondaryClassifySummaryBean summar;

        for (int i = 0; i < data.size(); i++) {
            SecondaryClassifyCollectionBean collection = data.get(i);
            // Title rows are new beans that carry only the group title. Entries are the caller's
            // own beans, which are written to below.
            summar = new SecondaryClassifySummaryBean();
            summar.title = collection.groupTitle;
            //分组的title
            summaries.add(summar);
            //记录title的下标
            titleIndexes.add(summaries.size() - 1);
            if (collection.entryList != null) {
                String[] mPvArrays = context.getResources().getStringArray(R.array.stages_statics_cate_click);
                for (int j = 0; j < collection.entryList.size(); j++) {
                    SecondaryClassifySummaryBean bean = collection.entryList.get(j);
                    // Joins a fixed prefix, "00", 4 plus the group index, and the entry index
                    // formatted by TextHelper. The third part is 4 for the first group and 5 for
                    // the second.
                    bean.spm = "20301040230" + "00" + (4 + i) + TextHelper.formatIndex(j);
                    // Groups past the end of the tracking-name array reuse its last name, so extra
                    // groups never index beyond it.
                    if (i >= mPvArrays.length) {
                        bean.spmName = mPvArrays[mPvArrays.length - 1];
                    } else {
                        bean.spmName = mPvArrays[i];
                    }
                }
            }
            //分组下的每个item
            if (collection.entryList != null) {
                summaries.addAll(collection.entryList);
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper layoutHelper = new GridLayoutHelper(3);
        layoutHelper.setHGap(AppUtils.dpToPx(context, 5.0F));
        layoutHelper.setMargin(
                AppUtils.dpToPx(context, 10.0F),
                AppUtils.dpToPx(context, 5.0F),
                AppUtils.dpToPx(context, 10.0F),
                AppUtils.dpToPx(context, 5.0F)
        );
        layoutHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // vlayout passes positions that count across all section adapters, so subtracting
                // this section's start gives the flat index that titleIndexes holds.
                position = position - getStartPosition();
                if (titleIndexes.contains(position)) {
                    return 3;
                }
                return 1;
            }
        });
        // With auto-expand off, a partly filled last row keeps one-column cells instead of
        // widening them.
        layoutHelper.setAutoExpand(false);
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Here the position is already local to this adapter. 2 marks a title row and 3 an entry,
        // matching onCreateViewHolder.
        if (titleIndexes.contains(position)) {
            return 2;
        }
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (2 == viewType) {
            return new TitleViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.stages_view_secondary_classify_title, parent, false));
        }
        return new SummaryViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.stages_view_secondary_classify_summary, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (2 == getItemViewType(position)) {
            //分组的title
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.titleView.setText(summaries.get(position).title);
            viewHolder.titleView.getPaint().setFakeBoldText(true);
        } else {
            //分组下的每个item
            final SummaryViewHolder viewHolder = (SummaryViewHolder) holder;
            viewHolder.imageView.setImageURL(summaries.get(position).imgUrl);
            // An empty title hides the name view, so only the image shows.
            if (!TextUtils.isEmpty(summaries.get(position).title)) {
                viewHolder.nameView.setText(summaries.get(position).title);
                viewHolder.nameView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.nameView.setVisibility(View.GONE);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);

                    // The handler reads summaries at the bound position when the tap happens, so
                    // it uses whatever the list holds at that moment.
                    ActivityHelper.getInstance(viewHolder.itemView.getContext()).trackClick(summaries.get(position).spm, summaries.get(position).spmName);
                    StatisticsTracker.onClick(context, R.string.stages_statics_classify_right, summaries.get(position).linkUrl);

                    // The flow carries a page name built from the entry title and a position label
                    // formatted with "03"; PageRouter receives it along with the link.
                    FlowBean flow = new FlowBean(
                            context.getResources().getString(R.string.stages_ping_dao_lie_biao_name, summaries.get(position).title),
                            context.getString(R.string.stages_statics_product_list_product, "03"));
                    PageRouter.route(context, summaries.get(position).linkUrl, flow);

                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return summaries == null ? 0 : summaries.size();
    }

    /**
     * 分组title
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        private TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * 分组下的每个item
     */
    private class SummaryViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private BFImageView imageView;

        private SummaryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            imageView = (BFImageView) itemView.findViewById(R.id.product_img);
        }
    }
}
