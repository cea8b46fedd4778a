/*
 * Lists user search results with a follow button on each row. setData fills one shared
 * SearchUserBean with pages of rows. onBindViewHolder draws each row from it and attaches clicks
 * that open the user's page or call admire. admire sends a follow or unfollow request, and on
 * success flips the stored status and redraws the list, so the button reflects the server reply
 * rather than the tap.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.OwnUgcActivity;
import com.prilafen.hhmall.ugc.bean.SearchUserBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;

import java.util.HashMap;
import java.util.Map;

public class SearchMoreUserAdapter extends RecyclerView.Adapter<SearchMoreUserAdapter.ViewHolder> {

    private Context context;

    /**
     * Holds every page loaded so far, because later pages are appended to the rows of the first
     * bean.
     */
    private SearchUserBean searchUserBean;

    public SearchMoreUserAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_ugc_search_user_more,parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // This is reached only when searchUserBean is non-null, because getItemCount returns 0
        // while it is null.
        final SearchUserBean.RowsBean rowsBean = searchUserBean.getRows().get(position);

        holder.avatar1.setImageURL(rowsBean.getIcon());
        holder.userName1.setText(rowsBean.getNickName());
        holder.attenNum1.setText(String.format("%d人关注TA", rowsBean.getAdmireNums()));

        // Status 0 shows the follow button, 1 shows the followed style and 2 hides it. Any other
        // value leaves the button as the recycled holder last showed it.
        if (rowsBean.getAttentionStatus() == 0) {
            holder.admire1.setVisibility(View.VISIBLE);
            holder.admire1.setText("关注");
            holder.admire1.setTextColor(Color.parseColor("#FFFF0024"));
            holder.admire1.setBackgroundResource(R.drawable.bg_btn_yellow_c49c5d);
        } else if (rowsBean.getAttentionStatus() == 1) {
            holder.admire1.setVisibility(View.VISIBLE);
            holder.admire1.setText("已关注");
            holder.admire1.setTextColor(Color.parseColor("#FF222222"));
            holder.admire1.setBackgroundResource(R.drawable.bg_btn_e0e0e0);
        } else if (rowsBean.getAttentionStatus() == 2) {
            holder.admire1.setVisibility(View.GONE);
        }
        holder.admire1.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The row is read again at click time, so the status reflects any toggle made by
                // admire since the bind.
                SearchUserBean.RowsBean rowsBean1 = searchUserBean.getRows().get(position);
                admire(rowsBean1.getMemberId(), rowsBean1.getAttentionStatus(), position);
            }
        });

        //注册item点击跟踪埋点
        AnalyticsTracker.trackViewClick(holder.itemView, "203010500700010000", "社群-搜索结果页-用户模块");
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                SearchUserBean.RowsBean rowsBean1 = searchUserBean.getRows().get(position);
                Intent intent = new Intent(context, OwnUgcActivity.class);
                // memberId is sent as a String, built by appending an empty string to the long.
                intent.putExtra("memberId",rowsBean1.getMemberId()+"");
                context.startActivity(intent);
            }
        });
    }

    /**
     * 关注和取关
     * @param popularId
     * @param status 关注状态
     * @param position
     */
    public void admire(final long popularId, final int status, final int position) {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("popularId", popularId);
        // operType is 0 (unfollow) only when the current status is 1. Statuses 0 and 2 both send
        // 1.
        if (status == 1) {
            map.put("operType", 0);
        } else {
            map.put("operType", 1);
        }

        // The context passed to the constructor must be a FragmentActivity, or this cast throws.
        HhMallWorkManager.startRequest((FragmentActivity) context, MainApi.associationIsConcern, map, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean fromCache) {
                if (searchUserBean == null) {
                    return;
                }
                // Every row with the matching member id is toggled between 0 and 1, while status 2
                // is left unchanged. onError does nothing, so a failed request leaves the row as
                // it was.
                for (SearchUserBean.RowsBean row : searchUserBean.getRows()) {
                    if (row.getMemberId() != popularId) {
                        continue;
                    }
                    int laudStatus1 = row.getAttentionStatus();
                    if (laudStatus1 == 0) {
                        row.setAttentionStatus(1);
                    } else if (laudStatus1 == 1) {
                        row.setAttentionStatus(0);
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void onError(ApiError apiError) {

            }
        });
    }

    public void setData(SearchUserBean searchUserBean) {
        // The first call adopts the given bean. Later calls append their rows into that first
        // bean's list, which changes that object.
        if (this.searchUserBean == null) {
            this.searchUserBean = searchUserBean;
        } else {
            this.searchUserBean.getRows().addAll(searchUserBean.getRows());
        }
        notifyDataSetChanged();
    }
    /**
     * Does not notify the adapter, so the caller must trigger a redraw.
     */
    public void clear() {
        this.searchUserBean = null;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no bean is set; the empty-list check yields the same value as size()
        // would.
        return (searchUserBean != null && searchUserBean.getRows().size() != 0) ? searchUserBean.getRows().size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar1)
        BFImageView avatar1;
        @BindView(R.id.user_name1)
        TextView userName1;
        @BindView(R.id.atten_num1)
        TextView attenNum1;
        @BindView(R.id.admire1)
        TextView admire1;
        @BindView(R.id.layout1)
        RelativeLayout layout1;
        @BindView(R.id.divider1)
        View divider1;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
