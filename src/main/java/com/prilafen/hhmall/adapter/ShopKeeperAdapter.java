/*
 * Binds one row per shop keeper, showing avatar, name, source, join time and level icon, plus
 * WeChat and phone buttons that pass their value to an action listener. Each row has two mutually
 * exclusive expandable areas. The newcomer task list is built from the item's task list each time
 * it is opened. The past achievement area asks the listener for data and passes it a weak
 * reference to the holder. Because holders are recycled, every bind resets the selection,
 * visibility and text state before wiring the click handlers.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.base.CommonAdapter;
import com.prilafen.hhmall.adapter.base.CommonViewHolder;
import com.prilafen.hhmall.model.ShopKeepers;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 代言人 集合 Adapter
 *
 */
public class ShopKeeperAdapter extends CommonAdapter<ShopKeepers> {

    /**
     * Callbacks for the row's buttons; the adapter itself does not dial, open WeChat or load
     * achievement data.
     */
    public interface ShopKeeperActionListener {
        void onHisAchievementClick(long memberId, WeakReference<CommonViewHolder> holderWeakReference);

        void onPhoneClick(View view, String phoneNum);

        void onWechatClick(View view, String qrIcon);
    }

    private ShopKeeperActionListener actionListener;

    public ShopKeeperAdapter(Context context, int layoutId, ShopKeeperActionListener actionListener) {
        // Starts empty and reuses the same list, which setData refills in place.
        super(context, layoutId, new ArrayList<ShopKeepers>());
        this.actionListener = actionListener;
    }

    public void setData(List<ShopKeepers> data) {
        this.data.clear();
        // Copies the elements, so later changes to the caller's list do not reach the adapter
        // until setData runs again.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final CommonViewHolder holder, final ShopKeepers item, final int position) {
        ((BFImageView) holder.getView(R.id.shopkeeper_item_user_avatar)).setImageURL(item.getIcon());
        holder.setText(R.id.shopkeeper_item_user_name, item.getName());
        holder.setText(R.id.shopkeeper_item_user_source, "[" + item.getSource() + "]");
        holder.setText(R.id.shopkeeper_item_user_join_time, item.getTimeDesc());

        final BFImageView usrLevelIcon = (BFImageView) holder.getView(R.id.shopkeeper_item_user_level);
        usrLevelIcon.setImageURL(item.getLevelIcon());

        // 微信
        final ImageView wechatBtn = (ImageView) holder.getView(R.id.shopkeeper_item_wechat_button);
        // Selected state marks whether a QR icon exists. A click forwards only when it is
        // non-empty and a listener is set, so a button without a value does nothing.
        wechatBtn.setSelected(!TextUtils.isEmpty(item.getQrIcon()));
        wechatBtn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (!TextUtils.isEmpty(item.getQrIcon())) {
                    if (null != actionListener) {
                        actionListener.onWechatClick(view, item.getQrIcon());
                    }
                }
            }
        });

        // 电话
        final ImageView phoneBtn = (ImageView) holder.getView(R.id.shopkeeper_item_phone_button);
        // Same rule as the WeChat button, applied to the phone number.
        phoneBtn.setSelected(!TextUtils.isEmpty(item.getPhoneNumber()));
        phoneBtn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (!TextUtils.isEmpty(item.getPhoneNumber())) {
                    if (null != actionListener) {
                        actionListener.onPhoneClick(view, item.getPhoneNumber());
                    }
                }
            }
        });

        // ******************************
        //   新人任务 area
        // ******************************
        final TextView newcomerTaskBtn = (TextView) holder.getView(R.id.shopkeeper_item_newcomer_task_button);
        final TextView hisAchievementBtn = (TextView) holder.getView(R.id.shopkeeper_item_his_achievement_button);
        final FrameLayout newcomerTaskArea = (FrameLayout) holder.getView(R.id.shopkeeper_item_newcomer_task_area);

        // Both toggles start collapsed on every bind, so a recycled row never opens already
        // expanded.
        newcomerTaskBtn.setSelected(false);
        hisAchievementBtn.setSelected(false);

        // 新人任务 详情 area
        final LinearLayout newcomerTaskDetailArea = (LinearLayout) holder.getView(R.id.shopkeeper_item_newcomer_task_detail_area);
        newcomerTaskDetailArea.setVisibility(View.GONE);

        // 历史业绩 详情 area
        final LinearLayout hisAchievementDetailArea = (LinearLayout) holder.getView(R.id.shopkeeper_item_his_achievement_detail_area);
        hisAchievementDetailArea.setVisibility(View.GONE);

        final View newcomerTaskStateDot = holder.getView(R.id.shopkeeper_item_newcomer_task_state_dot);
        // The dot is shown as selected only when the overall task status is 1.
        newcomerTaskStateDot.setSelected(1 == item.getTotalTaskStatus());

        final BFImageView newcomerTask1Icon = (BFImageView) holder.getView(R.id.shopkeeper_item_newcomer_task_1_icon);
        final BFImageView newcomerTask2Icon = (BFImageView) holder.getView(R.id.shopkeeper_item_newcomer_task_2_icon);
        final BFImageView newcomerTask3Icon = (BFImageView) holder.getView(R.id.shopkeeper_item_newcomer_task_3_icon);
        final TextView newcomerTask1Tile = (TextView) holder.getView(R.id.shopkeeper_item_newcomer_task_1_title);
        final TextView newcomerTask2Tile = (TextView) holder.getView(R.id.shopkeeper_item_newcomer_task_2_title);
        final TextView newcomerTask3Tile = (TextView) holder.getView(R.id.shopkeeper_item_newcomer_task_3_title);
        final TextView newcomerTask1Desc = (TextView) holder.getView(R.id.shopkeeper_item_newcomer_task_1_desc);
        final TextView newcomerTask2Desc = (TextView) holder.getView(R.id.shopkeeper_item_newcomer_task_2_desc);
        final TextView newcomerTask3Desc = (TextView) holder.getView(R.id.shopkeeper_item_newcomer_task_3_desc);
        final ImageView newcomerTask1FinishedMark = (ImageView) holder.getView(R.id.shopkeeper_item_newcomer_task_1_finished_mark);
        final ImageView newcomerTask2FinishedMark = (ImageView) holder.getView(R.id.shopkeeper_item_newcomer_task_2_finished_mark);
        final ImageView newcomerTask3FinishedMark = (ImageView) holder.getView(R.id.shopkeeper_item_newcomer_task_3_finished_mark);
        final TextView newcomerTask1UnfinishedMark = (TextView) holder.getView(R.id.shopkeeper_item_newcomer_task_1_unfinished_mark);
        final TextView newcomerTask2UnfinishedMark = (TextView) holder.getView(R.id.shopkeeper_item_newcomer_task_2_unfinished_mark);
        final TextView newcomerTask3UnfinishedMark = (TextView) holder.getView(R.id.shopkeeper_item_newcomer_task_3_unfinished_mark);

        final TextView inviteUserNumber = (TextView) holder.getView(R.id.invite_user_number);
        final TextView teamTotalCount = (TextView) holder.getView(R.id.shopkeeper_item_team_total_count);
        final TextView expectedSalesProfit = (TextView) holder.getView(R.id.shopkeeper_item_expected_sales_profit);
        final TextView hisAchievementDetailDesc = (TextView) holder.getView(R.id.shopkeeper_item_his_achievement_detail_desc);
        // Achievement texts are cleared here so that numbers from a recycled row's previous member
        // do not show while new data loads.
        inviteUserNumber.setText("");
        teamTotalCount.setText("");
        expectedSalesProfit.setText("");
        hisAchievementDetailDesc.setText("");

        // Opening the task area first collapses the achievement area, so only one area is open at
        // a time. The task views are rebuilt on each open, so they always reflect the current
        // item.
        final OnNoDoubleClickListener newcompeCLickListener = new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                hisAchievementBtn.setSelected(false);
                hisAchievementDetailArea.setVisibility(View.GONE);

                //新人按钮点击
                if (newcomerTaskBtn.isSelected()) {
                    newcomerTaskDetailArea.setVisibility(View.GONE);
                    newcomerTaskBtn.setSelected(false);
                } else {
                    bindNewcomerTasks(newcomerTaskDetailArea, item.getNComerTasks());
                    newcomerTaskDetailArea.setVisibility(View.VISIBLE);
                    newcomerTaskBtn.setSelected(true);
                }

            }
        };

        newcomerTaskBtn.setOnClickListener(newcompeCLickListener);

        // Opening the achievement area shows it at once and selects the button. The listener gets
        // the member id and a weak reference, so it can fill in the results later without keeping
        // a recycled or detached holder alive.
        hisAchievementBtn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                newcomerTaskBtn.setSelected(false);
                newcomerTaskDetailArea.setVisibility(View.GONE);

                //历史绩效 按钮点击
                if (hisAchievementBtn.isSelected()) {
                    hisAchievementDetailArea.setVisibility(View.GONE);
                    hisAchievementBtn.setSelected(false);
                } else {
                    if (null != actionListener) {
                        WeakReference<CommonViewHolder> holderWR = new WeakReference<>(holder);
                        actionListener.onHisAchievementClick(item.getMemberId(), holderWR);
                    }

                    hisAchievementDetailArea.setVisibility(View.VISIBLE);
                    hisAchievementBtn.setSelected(true);
                }
            }
        });

        // Without tasks, the button, dot and task area are all hidden. They must be made visible
        // again explicitly, because the holder may have hidden them for an earlier item.
        if (CollectionUtils.isEmpty(item.getNComerTasks())) {
            newcomerTaskBtn.setVisibility(View.GONE);
            newcomerTaskStateDot.setVisibility(View.GONE);
            newcomerTaskArea.setVisibility(View.GONE);

        } else {
            newcomerTaskBtn.setVisibility(View.VISIBLE);
            newcomerTaskStateDot.setVisibility(View.VISIBLE);
            newcomerTaskArea.setVisibility(View.VISIBLE);
        }
    }

    private void bindNewcomerTasks(LinearLayout newcomerTaskDetailArea, List<ShopKeepers.NewComerTask> newComerTasks) {
        // Removing the old children first keeps repeated opens from stacking duplicate rows.
        newcomerTaskDetailArea.removeAllViews();

        if (CollectionUtils.isEmpty(newComerTasks)) {
            return;
        }

        for (int i = 0; i < newComerTasks.size(); i++) {
            ShopKeepers.NewComerTask newComerTask = newComerTasks.get(i);

            // A divider 1px tall with 12dp side margins goes before every task except the first.
            // Example: 3 tasks give 3 rows and 2 dividers, so 5 children.
            if (i != 0) {
                View line = new View(context);
                LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                lineLP.setMarginStart(AppUtils.dpToPx(context, 12));
                lineLP.setMarginEnd(AppUtils.dpToPx(context, 12));
                line.setLayoutParams(lineLP);
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.gary_line));
                newcomerTaskDetailArea.addView(line);
            }

            // Inflated without a parent, so LayoutParams are set explicitly to make each row full
            // width.
            View newcomerTaskItem = LayoutInflater.from(context).inflate(R.layout.shopkeeper_item_detail_item_layout, null);
            LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            newcomerTaskItem.setLayoutParams(itemLP);

            BFImageView icon = (BFImageView) newcomerTaskItem.findViewById(R.id.shopkeeper_item_newcomer_task_icon);
            TextView title = (TextView) newcomerTaskItem.findViewById(R.id.shopkeeper_item_newcomer_task_title);
            TextView desc = (TextView) newcomerTaskItem.findViewById(R.id.shopkeeper_item_newcomer_task_desc);

            icon.setImageURL(newComerTask.getIcon());

            if (!TextUtils.isEmpty(newComerTask.getName())) {
                title.setText(newComerTask.getName());
            } else {
                title.setText("");
            }

            if (!TextUtils.isEmpty(newComerTask.getDesc())) {
                desc.setText(newComerTask.getDesc());
            } else {
                desc.setText("");
            }

            ImageView newcomerTaskFinishedMark = (ImageView) newcomerTaskItem.findViewById(R.id.shopkeeper_item_newcomer_task_finished_mark);
            TextView newcomerTaskUnfinishedMark = (TextView) newcomerTaskItem.findViewById(R.id.shopkeeper_item_newcomer_task_unfinished_mark);
            // Status 1 shows the finished mark; any other status shows the unfinished mark.
            if (1 == newComerTask.getStatus()) {
                newcomerTaskUnfinishedMark.setVisibility(View.GONE);
                newcomerTaskFinishedMark.setVisibility(View.VISIBLE);

            } else {
                newcomerTaskUnfinishedMark.setVisibility(View.VISIBLE);
                newcomerTaskFinishedMark.setVisibility(View.GONE);
            }
            newcomerTaskDetailArea.addView(newcomerTaskItem);
        }
    }



    /**
     * Empties the list without notifying; the caller must call a notify method or setData before
     * the RecyclerView draws again.
     */
    public void clear() {
        data.clear();
    }
}
