/*
 * Renders a list of experience-post cards from a single ExperienceBean whose rows grow page by
 * page. addData either adopts the first page or appends later pages and notifies only the inserted
 * range, while clear drops everything so the next addData starts over. Binding fills a card and
 * sizes its image from the row's aspect ratio, capped at 4:3 of the column width. A card tap logs
 * an event and routes to the post, and a like tap is handed to an OnItemZanClickListener. zan
 * sends a like request, and getNumMsg formats like counts.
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

public class UgcAttentionItemAdapter extends RecyclerView.Adapter<UgcAttentionItemAdapter.ViewHolder> {
    private Context context;
    private ExperienceBean experienceBean;
    private int type;
    /**
     * Must be set before any like button is tapped, because the bound click handler calls it
     * without a null check.
     */
    OnItemZanClickListener onItemZanClickListener;

    public UgcAttentionItemAdapter(Context mContext) {
        this.context = mContext;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnItemZanClickListener(OnItemZanClickListener onItemZanClickListener) {
        this.onItemZanClickListener = onItemZanClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_own_ugc_item_viewholder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UgcAttentionItemAdapter.ViewHolder holder, final int position) {
        // RecyclerView binds only positions below getItemCount, which is 0 while experienceBean or
        // its rows are null, so both are non-null here.
        final ExperienceBean.RowsBean rowsBean = experienceBean.getRows().get(position);
        //头像
        holder.ugcAvatar.setImageURL(rowsBean.getIconUrl());
        //进行高度
        float scale = (float) rowsBean.getHeight() / (float) rowsBean.getWidth();
        ViewGroup.LayoutParams layoutParams = holder.ugcIv.getLayoutParams();
        // Column width is the screen width minus 38 px, halved; for example, 1080 gives (1080 -
        // 38) / 2 = 521.
        int screenWidth = (ScreenUtils.getScreenWidth(context) - 38) / 2;
        // The height follows the image ratio but never exceeds 4/3 of the width (integer math: 521
        // * 4 / 3 = 694); a 1000x2000 image (scale 2.0, 1042) is capped at 694, and a 1000x750
        // image (scale 0.75) gets 390.
        if ((screenWidth * scale) > (screenWidth * 4 / 3)) {
            layoutParams.height = screenWidth * 4 / 3;
        } else {
            layoutParams.height = (int) (screenWidth * scale);
        }
        //图片
        holder.ugcIv.setImageURL(rowsBean.getMajorUrl());
        //点赞状态
        if (rowsBean.getLikeFlag() == 0) {
            // A flag of 0 shows the normal heart, and any other value shows the highlighted one.
            holder.ugcZanIv.setImageResource(R.drawable.icon_heart_normal);
        } else {
            holder.ugcZanIv.setImageResource(R.drawable.icon_heart_highlight);
        }
        //姓名
        holder.ugcName.setText(rowsBean.getNickName());
        //标题
        holder.ugcTitle.setText(rowsBean.getText());
        //赞的个数
        if (rowsBean.getLikeNum() != 0) {
            // getNumMsg turns large counts into the 万 form, for example 12345 becomes "1.2万".
            holder.ugcZanTxt.setText("" + getNumMsg(rowsBean.getLikeNum()));
        } else {
            // A zero count shows a single space, so no number appears.
            holder.ugcZanTxt.setText(" ");
        }

        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The event id is the base number plus the adapter position, added as a long;
                // position 3 gives base + 3. Position is captured when the item is bound.
                AnalyticsTracker.trackEvent(String.valueOf(Long.parseLong("102010000400520001") + position), "关注-心得详情-点击");
                PageRouter.route(context, rowsBean.getContentUrl());
            }
        });

        holder.ugcLike.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only reports the tap with the row's content id, current like flag and member id;
                // this adapter does not change the flag or count itself, so the listener must
                // update the row and refresh it.
                onItemZanClickListener.onItemZanClick(position, rowsBean.getContentId(), rowsBean.getLikeFlag(), rowsBean.getMemberId());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions.
        return position;
    }

    @Override
    public int getItemCount() {
        return experienceBean == null || experienceBean.getRows() == null ? 0 : experienceBean.getRows().size();
    }

    /**
     * On the first call, a new bean takes the incoming rows and count, and all of them are
     * notified as inserted from 0. Later calls ignore empty pages and append the rest; with 20
     * existing rows and 10 new ones, notifyItemRangeInserted(20, 10) is called. The count of later
     * pages is not copied.
     */
    public void addData(ExperienceBean experienceBeans) {
        if (experienceBean != null) {
            if (experienceBeans.getRows().size() == 0) {
                return;
            }
            int origin = experienceBean.getRows().size();
            experienceBean.getRows().addAll(experienceBeans.getRows());
            LogUtils.debug("tag", "origin" + origin + "size" + experienceBeans.getRows());
            notifyItemRangeInserted(origin, experienceBeans.getRows().size());

        } else {
            experienceBean = new ExperienceBean();
            experienceBean.setRows(experienceBeans.getRows());
            experienceBean.setCount(experienceBeans.getCount());
            notifyItemRangeInserted(0, experienceBean.getRows().size());
        }
    }

    public void clear() {
        // Setting the bean to null makes getItemCount return 0 and sends the next addData through
        // the first-load branch.
        this.experienceBean = null;
        notifyDataSetChanged();
    }

    public ExperienceBean getData() {
        return experienceBean;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected BFImageView ugcIv;
        protected TextView ugcTitle;
        protected BFImageView ugcAvatar;
        protected TextView ugcName;
        protected ImageView ugcZanIv;
        protected TextView ugcZanTxt;
        protected LinearLayout ugcLike;

        public ViewHolder(View itemView) {
            super(itemView);
            ugcIv = itemView.findViewById(R.id.ugc_iv);
            ugcTitle = itemView.findViewById(R.id.ugc_title);
            ugcAvatar = itemView.findViewById(R.id.ugc_avatar);
            ugcName = itemView.findViewById(R.id.ugc_name);
            ugcZanIv = itemView.findViewById(R.id.ugc_zan_iv);
            ugcZanTxt = itemView.findViewById(R.id.ugc_zan_txt);
            ugcLike = itemView.findViewById(R.id.ugc_like);
        }

    }

    /**
     * 点赞上传
     */
    public void zan(int id, int type) {
        // Sends contentId, operType 2 and the second parameter as ownerId. The context must be a
        // FragmentActivity or the cast throws ClassCastException. Both success and error results
        // are ignored, so the UI is not updated from here.
        Map<String, Object> mapCache = new HashMap<>();
        mapCache.put("contentId", id);
        mapCache.put("operType", 2);
        mapCache.put("ownerId", type);
        HhMallWorkManager.startRequest((FragmentActivity) context, MainApi.contentNumsAdd, mapCache, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result, boolean fromCache) {

            }

            @Override
            public void onError(ApiError error) {
            }
        });
    }

    /**
     * Below 10000 the plain number is returned, for example 9999 gives "9999". Up to 100000 the
     * value is divided by 10000 and rounded half-up to one decimal: 12345 gives "1.2万", 20000
     * gives 2.0 and so "2万", and 99999 rounds to 10.0 and gives "10万". Anything above 100000 gives
     * "10万+". A null value throws on unboxing.
     */
    public static String getNumMsg(Integer value) {
        if (value < 10000) {
            return value.toString();
        } else if (value <= 100000) {
            BigDecimal bigDecimal = BigDecimal.valueOf(value).divide(BigDecimal.valueOf(10000), 1, RoundingMode.HALF_UP);
            // compareTo is used because it ignores scale, so 2.0 matches 2, whereas equals would
            // treat them as different.
            if (BigDecimal.valueOf(bigDecimal.intValue()).compareTo(bigDecimal) == 0) {
                return bigDecimal.intValue() + "万";
            }
            return bigDecimal.toString() + "万";
        } else {
            return "10万+";
        }
    }

    /**
     * 点赞接口回调
     */
    public interface OnItemZanClickListener {
        void onItemZanClick(int postion, long id, int likeFlag, long userId);
    }
}
