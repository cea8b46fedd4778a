/*
 * Shows the list of top-level categories with one selected row. A tap moves the selection,
 * restyles the tapped row at once, and posts the category id on the default EventBus for its
 * subscribers. The old row is cleared with a partial "unSelect" rebind rather than a full one.
 * Each tap is also sent to two click trackers.
 */
package cn.prilafen.android.stages_search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilafen.android.lib.base.statistics.ActivityHelper;
import cn.prilafen.android.stages_search.R;
import cn.prilafen.android.stages_search.holder.IntHolder;
import cn.prilafen.android.stages_search.model.MainClassifySummaryBean;
import cn.prilafen.android.stages_search.utils.StatisticsTracker;
import cn.prilafen.android.stages_search.utils.TextHelper;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ClassifyListAdapter extends RecyclerView.Adapter<ClassifyListAdapter.ClassifyViewHolder> {

    private List<MainClassifySummaryBean> classifies;
    /**
     * Adapter position of the selected row. It starts at 0, so the first category counts as
     * selected before any tap.
     */
    private int selectedPosition;
    private boolean enabled = true;
    private final Context context;

    public ClassifyListAdapter(Context context) {
        this.context = context;
    }

    public void setData(@NonNull List<MainClassifySummaryBean> data) {
        this.classifies = data;
        notifyDataSetChanged();
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public ClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.stages_view_classify_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ClassifyViewHolder holder, final int position) {
        // Guards against a position outside the current list.
        if (position < 0 || position >= classifies.size()) {
            return;
        }
        holder.nameView.setText(classifies.get(position).title);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the row that is already selected does nothing beyond closing the
                // instrumentation event.
                if (selectedPosition == holder.getAdapterPosition()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Example: with row 2 selected and row 5 tapped, previous becomes 2 and
                // selectedPosition becomes 5. Row 5 is styled here directly, and only row 2 is
                // rebound.
                int previous = selectedPosition;
                selectedPosition = holder.getAdapterPosition();

                holder.nameView.setSelected(true);
                holder.nameView.getPaint().setFakeBoldText(true);
                holder.leftDivider.setVisibility(View.VISIBLE);
                // The bottom divider is hidden only when the selected row is the last one.
                if (selectedPosition == classifies.size() - 1) {
                    holder.bottomDivider.setVisibility(View.GONE);
                }

                EventBus.getDefault().post(new IntHolder(classifies.get(selectedPosition).id));
                notifyItemChanged(previous, "unSelect");

                // The tracking code is a fixed prefix plus the row index formatted by TextHelper,
                // using the position captured when this row was bound.
                ActivityHelper.getInstance(holder.itemView.getContext()).trackClick("20301040230003" + TextHelper.formatIndex(position), holder.itemView.getContext().getString(R.string.stages_statics_classify_left_click));
                StatisticsTracker.onClick(context, R.string.stages_statics_classify_left, classifies.get(selectedPosition).title);

                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // A full bind derives the highlight and the dividers from selectedPosition, so a recycled
        // row never keeps another row's styling.
        if (position == selectedPosition) {
            holder.nameView.setSelected(true);
            holder.nameView.getPaint().setFakeBoldText(true);
            holder.leftDivider.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setSelected(false);
            holder.nameView.getPaint().setFakeBoldText(false);
            holder.leftDivider.setVisibility(View.GONE);
        }
        if (position == selectedPosition && position == classifies.size() - 1) {//选中的
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(ClassifyViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind. An "unSelect" payload only resets the styling
        // and keeps the listener already set; other payloads are ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if ("unSelect".equals(payloads.get(0))) {
            holder.nameView.setSelected(false);
            holder.nameView.getPaint().setFakeBoldText(false);
            holder.leftDivider.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Zero until setData supplies a list.
        return classifies == null ? 0 : classifies.size();
    }

    class ClassifyViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private View leftDivider;
        private View bottomDivider;

        private ClassifyViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.classify_name);
            leftDivider = itemView.findViewById(R.id.left_divider);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
        }
    }
}
