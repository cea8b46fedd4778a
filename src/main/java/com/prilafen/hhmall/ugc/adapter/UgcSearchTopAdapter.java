/*
 * Shows the top of a community user search as a single list item with up to three users, plus a
 * "more" row when the result holds over three. Each user has an avatar, nickname, follower count
 * and follow button. addData stores a result and clear drops it; getItemCount turns that into one
 * item or none, and onBindViewHolder fills the slots from it. Tapping a slot opens that user's
 * page. Tapping a follow button sends a follow or unfollow request through admire, whose success
 * flips the stored status and rebinds. Tapping "more" hands off to the registered listener.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.OwnUgcActivity;
import com.prilafen.hhmall.ugc.bean.SearchUserBean;
import com.prilafen.hhmall.ugc.bean.TopicBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 社群搜索 - 搜索用户
 */
public class UgcSearchTopAdapter extends DelegateAdapter.Adapter<UgcSearchTopAdapter.UgcExperienceTopicSearchHolder> {
    /**
     * Receives taps on the "more" row. It is called without a null check, so it has to be set
     * before a result with more than three users is bound.
     */
    private OnMoreClickListener onMoreClickListener;

    public interface OnMoreClickListener {
        void onMoreClick();
    }

    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    /**
     * Used to inflate the row and start activities. It is also cast to FragmentActivity when
     * admire issues a request, so it must be a FragmentActivity.
     */
    private Context mContext;
    /**
     * The current search result: null until addData and again after clear. The click handlers read
     * it when tapped, not when bound.
     */
    private SearchUserBean searchUserBean;

    public UgcSearchTopAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The block is laid out as a vertical linear section within the delegate layout.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public UgcExperienceTopicSearchHolder onCreateViewHolder(@NonNull ViewGroup parent,
            int viewType) {
        return new UgcExperienceTopicSearchHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_ugc_search_result_top, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UgcExperienceTopicSearchHolder holder, int position) {

        // The size is capped at 3 and the switch falls through on purpose. With 5 rows, case 3
        // fills slot 3, falls into case 2 for slot 2, then into case 1 for slot 1. With 2 rows
        // only slots 2 and 1 are filled. A size of 0 matches no case and fills nothing.
        int size = searchUserBean.getRows().size();// 获得列表数据个数
        switch (size >= 3 ? 3 : size) {
            case 3:
                SearchUserBean.RowsBean rowsBean3 = searchUserBean.getRows().get(2);
                holder.avatar3.setImageURL(rowsBean3.getIcon());
                holder.userName3.setText(rowsBean3.getNickName());
                holder.attenNum3.setText(String.format("%d人关注TA", rowsBean3.getAdmireNums()));
                // Status 0 shows a red "关注" on the yellow background, 1 shows a dark "已关注" on
                // grey, and 2 hides the button. Any other value leaves the button as the recycled
                // view last had it.
                if (rowsBean3.getAttentionStatus() == 0) {
                    holder.admire3.setVisibility(View.VISIBLE);
                    holder.admire3.setText("关注");
                    holder.admire3.setTextColor(Color.parseColor("#FFFF0024"));
                    holder.admire3.setBackgroundResource(R.drawable.bg_btn_yellow_c49c5d);
                } else if (rowsBean3.getAttentionStatus() == 1) {
                    holder.admire3.setVisibility(View.VISIBLE);
                    holder.admire3.setText("已关注");
                    holder.admire3.setTextColor(Color.parseColor("#FF222222"));
                    holder.admire3.setBackgroundResource(R.drawable.bg_btn_e0e0e0);
                } else if (rowsBean3.getAttentionStatus() == 2) {
                    holder.admire3.setVisibility(View.GONE);
                }
            case 2:
                SearchUserBean.RowsBean rowsBean2 = searchUserBean.getRows().get(1);
                holder.avatar2.setImageURL(rowsBean2.getIcon());
                holder.userName2.setText(rowsBean2.getNickName());
                holder.attenNum2.setText(String.format("%d人关注TA", rowsBean2.getAdmireNums()));
                if (rowsBean2.getAttentionStatus() == 0) {
                    holder.admire2.setVisibility(View.VISIBLE);
                    holder.admire2.setText("关注");
                    holder.admire2.setTextColor(Color.parseColor("#FFFF0024"));
                    holder.admire2.setBackgroundResource(R.drawable.bg_btn_yellow_c49c5d);
                } else if (rowsBean2.getAttentionStatus() == 1) {
                    holder.admire2.setVisibility(View.VISIBLE);
                    holder.admire2.setText("已关注");
                    holder.admire2.setTextColor(Color.parseColor("#FF222222"));
                    holder.admire2.setBackgroundResource(R.drawable.bg_btn_e0e0e0);
                } else if (rowsBean2.getAttentionStatus() == 2) {
                    holder.admire2.setVisibility(View.GONE);
                }
            case 1:
                SearchUserBean.RowsBean rowsBean1 = searchUserBean.getRows().get(0);
                holder.avatar1.setImageURL(rowsBean1.getIcon());
                holder.userName1.setText(rowsBean1.getNickName());
                holder.attenNum1.setText(String.format("%d人关注TA", rowsBean1.getAdmireNums()));
                if (rowsBean1.getAttentionStatus() == 0) {
                    holder.admire1.setVisibility(View.VISIBLE);
                    holder.admire1.setText("关注");
                    holder.admire1.setTextColor(Color.parseColor("#FFFF0024"));
                    holder.admire1.setBackgroundResource(R.drawable.bg_btn_yellow_c49c5d);
                } else if (rowsBean1.getAttentionStatus() == 1) {
                    holder.admire1.setVisibility(View.VISIBLE);
                    holder.admire1.setText("已关注");
                    holder.admire1.setTextColor(Color.parseColor("#FF222222"));
                    holder.admire1.setBackgroundResource(R.drawable.bg_btn_e0e0e0);
                } else if (rowsBean1.getAttentionStatus() == 2) {
                    holder.admire1.setVisibility(View.GONE);
                }
        }
        // Slot visibility follows the full row count, not the capped one. For example, 7 rows show
        // all three slots plus the "more" row.
        int numSize = searchUserBean.getRows().size();
        if (numSize == 1) {
            holder.layout2.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.GONE);
            holder.moreResult.setVisibility(View.GONE);
        } else if (numSize == 2) {
            holder.layout2.setVisibility(View.VISIBLE);
            holder.layout3.setVisibility(View.GONE);
            holder.moreResult.setVisibility(View.GONE);
        } else if (numSize == 3) {
            holder.layout2.setVisibility(View.VISIBLE);
            holder.layout3.setVisibility(View.VISIBLE);
            holder.moreResult.setVisibility(View.GONE);
        } else {
            holder.layout2.setVisibility(View.VISIBLE);
            holder.layout3.setVisibility(View.VISIBLE);
            holder.moreResult.setVisibility(View.VISIBLE);

            // The "more" row is tagged for click tracking only in this branch, where it is
            // visible.
            AnalyticsTracker.trackViewClick(holder.moreResult, "203010500700030000",
                    "社群-搜索-查看全部用户");
        }

        // Listeners are set again on every bind and look up their row by a fixed index at tap
        // time. They act on whatever result is stored at that moment.
        holder.admire1.setOnClickListener(new OnNoDoubleClickListener() {


            @Override
            public void onNoDoubleClick(View v) {
                AnalyticsTracker.trackEvent("102010018600030000","搜索结果-关注-点击");
                AnalyticsTracker.trackEvent("203010500700040000","社群搜索-用户-关注-点击");

                SearchUserBean.RowsBean bean = searchUserBean.getRows().get(0);
                // Passes the current status and the slot index, so admire can choose the operation
                // and update the same row on success.
                admire(bean.getMemberId(), bean.getAttentionStatus(), 0);
            }
        });

        holder.admire2.setOnClickListener(new OnNoDoubleClickListener() {


            @Override
            public void onNoDoubleClick(View v) {
                AnalyticsTracker.trackEvent("102010018600030000","搜索结果-关注-点击");
                AnalyticsTracker.trackEvent("203010500700040000","社群搜索-用户-关注-点击");


                SearchUserBean.RowsBean bean = searchUserBean.getRows().get(1);
                admire(bean.getMemberId(), bean.getAttentionStatus(), 1);
            }
        });

        holder.admire3.setOnClickListener(new OnNoDoubleClickListener() {


            @Override
            public void onNoDoubleClick(View v) {
                AnalyticsTracker.trackEvent("102010018600030000","搜索结果-关注-点击");
                AnalyticsTracker.trackEvent("203010500700040000","社群搜索-用户-关注-点击");


                SearchUserBean.RowsBean bean = searchUserBean.getRows().get(2);
                admire(bean.getMemberId(), bean.getAttentionStatus(), 2);
            }
        });

        AnalyticsTracker.trackViewClick(holder.layout1, "203010500700010000",
                "社群-搜索结果页-用户模块");

        holder.layout1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SearchUserBean.RowsBean bean = searchUserBean.getRows().get(0);
                Intent intent = new Intent(mContext, OwnUgcActivity.class);
                // The member id is passed to the profile screen as its decimal string form.
                intent.putExtra("memberId", "" + bean.getMemberId());
                mContext.startActivity(intent);
            }
        });

        AnalyticsTracker.trackViewClick(holder.layout2, "203010500700010000",
                "社群-搜索结果页-用户模块");
        holder.layout2.setOnClickListener(new
                OnNoDoubleClickListener() {


            @Override
            public void onNoDoubleClick(View v) {
                AnalyticsTracker.trackEvent("102010018600020000","搜索结果-用户-点击");


                SearchUserBean.RowsBean bean = searchUserBean.getRows().get(1);
                Intent intent = new Intent(mContext, OwnUgcActivity.class);
                intent.putExtra("memberId", "" + bean.getMemberId());
                mContext.startActivity(intent);
            }
        });

        AnalyticsTracker.trackViewClick(holder.layout3, "203010500700010000",
                "社群-搜索结果页-用户模块");
        holder.layout3.setOnClickListener(new
                OnNoDoubleClickListener() {



                    @Override
                    public void onNoDoubleClick(View v) {
                        AnalyticsTracker.trackEvent("102010018600020000","搜索结果-用户-点击");


                        SearchUserBean.RowsBean bean = searchUserBean.getRows().get(2);
                        Intent intent = new Intent(mContext, OwnUgcActivity.class);
                        intent.putExtra("memberId", "" + bean.getMemberId());
                        mContext.startActivity(intent);
                    }
                });

        holder.moreResult.setOnClickListener(new OnNoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // setOnMoreClickListener must have been called, since the listener is used without
                // a check.
                onMoreClickListener.onMoreClick();
                AnalyticsTracker.trackEvent("102010018600040000","搜索结果-全部用户-点击");
            }
        });
    }


    public void clear() {
        // With the result gone, getItemCount drops to 0 and the block is removed.
        searchUserBean = null;
        notifyDataSetChanged();
    }

    // 关注操作
    public void admire(long memberId, int operType, final int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("popularId", memberId);
        // The request asks for the opposite of the current state. Status 1 sends operType 0, while
        // status 0, 2 or any other value sends 1. For example, memberId 42 with status 0 sends
        // popularId 42 and operType 1.
        if (operType == 1) {
            params.put("operType", 0);
        } else {
            params.put("operType", 1);
        }

        // A snapshot of the result at request time. The callback compares against it, so a reply
        // that arrives after addData or clear has replaced the result leaves the new rows alone.
        final SearchUserBean requestBean = searchUserBean;
        HhMallWorkManager.startRequest((FragmentActivity) mContext,
                MainApi.associationIsConcern, params, new ResultCallback<Object>() {

                    @Override
                    public void onSuccess(Object res, boolean isCache) {
                        if (requestBean == null || searchUserBean != requestBean) {
                            return;
                        }
                        // Flips 0 to 1 and 1 to 0 locally without refetching; status 2 is left as
                        // it is. The rebind then redraws the button in its new state.
                        int attentionStatus = searchUserBean.getRows().get(position).getAttentionStatus();
                        if (attentionStatus == 0) {
                            searchUserBean.getRows().get(position).setAttentionStatus(1);
                        } else if (attentionStatus == 1) {
                            searchUserBean.getRows().get(position).setAttentionStatus(0);
                        }
                        notifyDataSetChanged();
                    }

                    // On failure nothing is changed, so the button keeps its previous state.
                    @Override
                    public void onError(ApiError error) {
                    }
                });
    }

    @Override
    public int getItemCount() {
        // The whole block is one item. The count is 0 when there is no result or its count is 0,
        // and otherwise 1, however many rows the result holds.
        return (searchUserBean == null || searchUserBean.getCount() == 0) ? 0 : 1;
    }

    public void addData(SearchUserBean userBean) {

        // Replaces rather than appends; any previous result is discarded.
        searchUserBean = userBean;
        notifyDataSetChanged();
    }

    /**
     * Holder for the single block. All annotated view fields are filled when the constructor
     * binds.
     */
    public class UgcExperienceTopicSearchHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar1)
        BFImageView avatar1;
        @BindView(R.id.user_name1)
        TextView userName1;
        @BindView(R.id.atten_num1)
        TextView attenNum1;
        @BindView(R.id.admire1)
        TextView admire1;
        @BindView(R.id.avatar2)
        BFImageView avatar2;
        @BindView(R.id.user_name2)
        TextView userName2;
        @BindView(R.id.atten_num2)
        TextView attenNum2;
        @BindView(R.id.admire2)
        TextView admire2;
        @BindView(R.id.avatar3)
        BFImageView avatar3;
        @BindView(R.id.user_name3)
        TextView userName3;
        @BindView(R.id.atten_num3)
        TextView attenNum3;
        @BindView(R.id.admire3)
        TextView admire3;
        @BindView(R.id.more_result)
        LinearLayout moreResult;
        @BindView(R.id.layout1)
        RelativeLayout layout1;
        @BindView(R.id.divider1)
        View divider1;
        @BindView(R.id.layout2)
        RelativeLayout layout2;
        @BindView(R.id.divider2)
        View divider2;
        @BindView(R.id.layout3)
        RelativeLayout layout3;
        @BindView(R.id.divider3)
        View divider3;
        TopicBean topicBean;


        public UgcExperienceTopicSearchHolder(View itemView) {
            super(itemView);
            // Fills every annotated field from itemView. This must happen before onBindViewHolder
            // reads them.
            ButterKnife.bind(this, itemView);
        }
    }
}
