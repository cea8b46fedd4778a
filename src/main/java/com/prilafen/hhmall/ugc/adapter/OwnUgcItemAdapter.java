/*
 * Shows one user's experience cards in two columns, for either their own posts or the posts they
 * liked (chosen by type). The rows arrive in pages through addData, which keeps them in one
 * ExperienceBean, and clear drops them. Binding sizes the image, sets the heart and count, and
 * wires the card tap to analytics and routing. The like tap is passed to OnItemZanClickListener.
 * zan casts the context to FragmentActivity.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.bean.ExperienceBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.ScreenUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * 心得列表适配器（我的心得 / 我赞过的）
 */
public class OwnUgcItemAdapter extends RecyclerView.Adapter<OwnUgcItemAdapter.ViewHolder> {
    /**
     * 0 selects the 我的心得 tracking ids; any other value selects 我赞过的.
     */
    private int type;

    private Context context;
    /**
     * Holds the rows and the count. It is null until the first addData and again after clear; a
     * null bean or null rows both count as zero items.
     */
    private ExperienceBean experienceBean;
    /**
     * Called with no null check, so it must be set before any like button is tapped.
     */
    OnItemZanClickListener onItemZanClickListener;

    public OwnUgcItemAdapter(Context context) {
        this.context = context;
    }

    public void setType(int type){
        this.type=type;
    }

    public void setOnItemZanClickListener(OnItemZanClickListener listener) {
        this.onItemZanClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // There is only one card kind, so viewType is ignored.
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.fragment_own_ugc_item_viewholder, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ExperienceBean.RowsBean rowsBean = experienceBean.getRows().get(position);
        holder.ugcAvatar.setImageURL(rowsBean.getIconUrl());
        // Image sizing matches the other adapter. On a 1080 px screen the column is 521 wide,
        // capped at 694 tall, so an 800×1200 image shows at 694.
        float realHeihtScale=(float) rowsBean.getHeight()/rowsBean.getWidth();
        ViewGroup.LayoutParams layoutParams=holder.ugcIv.getLayoutParams();
        int realItemWidth=(ScreenUtils.getScreenWidth(context)-38)/2;
        float realItemHeight=realItemWidth*realHeihtScale;
        int topMaxHeight=realItemWidth*4/3;
        if(realItemHeight>topMaxHeight){
            layoutParams.height=topMaxHeight;
        }else {
            layoutParams.height= (int) realItemHeight;
        }

        holder.ugcIv.setImageURL(rowsBean.getMajorUrl());
        // A likeFlag of 0 shows the plain heart; any other value shows the highlighted heart.
        if (rowsBean.getLikeFlag() == 0) {
            holder.ugcZanIv.setImageResource(R.drawable.icon_heart_normal);
        } else {
            holder.ugcZanIv.setImageResource(R.drawable.icon_heart_highlight);
        }
        holder.ugcName.setText(rowsBean.getNickName());
        holder.ugcTitle.setText(rowsBean.getText());

        // A count of zero shows a space; other counts are formatted by getNumMsg.
        if(rowsBean.getLikeNum() != 0) {
            holder.ugcZanTxt.setText(getNumMsg(rowsBean.getLikeNum()) + "");
        }else {
            holder.ugcZanTxt.setText(" ");
        }

        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (type==0) {
                    // The id is the base number plus the position. With type 0, position 0 gives
                    // 102010014700070001.
                    AnalyticsTracker.trackEvent(Long.parseLong("102010014700070001") + position + "", "我的心得-心得详情-点击");
                }else {
                    AnalyticsTracker.trackEvent(Long.parseLong("102010014700140001") + position + "", "我赞过的-心得详情-点击");
                }
                PageRouter.route(context, rowsBean.getContentUrl());
            }
        });
        holder.ugcLike.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The listener does the like request and any refresh; this adapter only passes
                // along the position, ids and current flag.
                onItemZanClickListener.onItemZanClick(position, rowsBean.getContentId(),
                        rowsBean.getLikeFlag(),rowsBean.getMemberId());

            }
        });
    }

    @Override
    public int getItemCount() {
        if (experienceBean == null || experienceBean.getRows() == null) {
            return 0;
        }
        return experienceBean.getRows().size();
    }


    /**
     * 追加数据
     */
    public void addData(ExperienceBean experienceBean2) {
        // For existing data, the new rows are appended to the held list and only the range
        // starting at the old size is notified. An empty batch returns early.
        if (experienceBean != null) {
            if (experienceBean2.getRows().size() == 0) {
                return;
            }

            int origin = experienceBean.getRows().size();
            experienceBean.getRows().addAll(experienceBean2.getRows());
            LogUtils.debug("tag", "origin" + origin + "size" + experienceBean2.getRows());
            notifyItemRangeInserted(origin, experienceBean2.getRows().size());
        } else {
            // On the first load, or after clear, a new bean takes the incoming rows and count.
            experienceBean=new ExperienceBean();
            experienceBean.setRows(experienceBean2.getRows());
            experienceBean.setCount(experienceBean2.getCount());
            notifyItemRangeInserted(0, experienceBean.getRows().size());
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Setting the bean to null empties the list; the next addData starts again from position
        // 0.
        experienceBean = null;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns the held bean rather than a copy; edits made through it do not notify the view.
     */
    public ExperienceBean getData() {
        return experienceBean;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        protected BFImageView ugcIv, ugcAvatar;
        protected TextView ugcTitle, ugcName, ugcZanTxt;
        protected ImageView ugcZanIv;
        protected LinearLayout ugcLike;

        public ViewHolder(View view) {
            super(view);
            ugcIv = view.findViewById(R.id.ugc_iv);
            ugcTitle = view.findViewById(R.id.ugc_title);
            ugcAvatar = view.findViewById(R.id.ugc_avatar);
            ugcName = view.findViewById(R.id.ugc_name);
            ugcZanIv = view.findViewById(R.id.ugc_zan_iv);
            ugcZanTxt = view.findViewById(R.id.ugc_zan_txt);
            ugcLike = view.findViewById(R.id.ugc_like);
        }
    }


    public interface OnItemZanClickListener {
        void onItemZanClick(int postion, long contentId, int like_flag,long memberId);
    }

    /**
     * 上报内容操作的网络请求
     * @param contentId
     * @param ownerId
     */
    public void zan(String contentId,String ownerId) {
        Map<String, Object> params2 = new HashMap<>();
        params2.put("contentId", contentId);
        params2.put("operType", 2);
        params2.put("ownerId",ownerId);
        HhMallWorkManager.startRequest((FragmentActivity) context, MainApi.contentNumsAdd, params2, new ResultCallback<Object>() {
            @Override
            public void onError(ApiError apiError) {

            }

            @Override
            public void onSuccess(Object result, boolean lastdata) {


            }
        });
    }


    /**
     * Same scale as the other adapter: 9999 → 9999, 12345 → 1.2万, 20000 → 2万, 100001 → 10万+.
     */
    public static String getNumMsg(Integer zanTop){
        if(zanTop<10000){
            return zanTop.toString();
        }else if(zanTop<=100000){
            BigDecimal a= BigDecimal.valueOf(zanTop);
            BigDecimal b=BigDecimal.valueOf(10000L);
            BigDecimal bigDecimal=a.divide(b,1,RoundingMode.HALF_UP);
            if(BigDecimal.valueOf(bigDecimal.intValue()).compareTo(bigDecimal)==0){
                return  bigDecimal.intValue()+ "万";
            }
            return  bigDecimal.toString() + "万";
        }else {
            return "10万+";
        }
    }

}
