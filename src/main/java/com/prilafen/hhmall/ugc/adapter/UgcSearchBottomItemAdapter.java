/*
 * Shows search-result content cards in two staggered columns inside a vlayout DelegateAdapter. All
 * pages loaded so far are kept in one SearchTopicBean, which addData grows page by page and clear
 * resets to empty. Each bind sizes the card image to the column, shows the like state and count,
 * and wires taps. A card tap routes to its content page, an avatar tap opens that member's page,
 * and a like tap is handed to a listener the host must set. zan sends the like request to the
 * server and ignores the reply.
 */
package com.prilafen.hhmall.ugc.adapter;

import android.content.Context;
import android.content.Intent;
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
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.PageRouter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.OwnUgcActivity;
import com.prilafen.hhmall.ugc.bean.SearchTopicBean;
import com.prilafen.hhmall.ugc.manager.CustomStaggeredHelper;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.ScreenUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.sina.weibo.sdk.utils.UIUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

public class UgcSearchBottomItemAdapter extends DelegateAdapter.Adapter<UgcSearchBottomItemAdapter.ViewHolder> {

    private int type;
    /**
     * Holds every page loaded so far. It is null until the first addData and again after clear,
     * and getItemCount treats null as zero items.
     */
    private SearchTopicBean searchTopicBean;
    private Context context;

    public UgcSearchBottomItemAdapter(Context context){
        this.context = context;
    }


    public void setType(int type) {
        this.type = type;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two staggered columns with a 7dp gap and 13dp side margins. These add up to the 33dp
        // that onBindViewHolder subtracts when sizing each image, so the two must change together.
        CustomStaggeredHelper gridLayoutHelper = new CustomStaggeredHelper(2, UIUtils.dip2px(7, context));
        gridLayoutHelper.setMargin(UIUtils.dip2px(13, context), 0, UIUtils.dip2px(13, context), 0);
        return gridLayoutHelper;
    }

    /**
     * The host implements this to handle a like tap; it receives the row position, content id,
     * current like flag and member id.
     */
    public interface OnItemZanClickListener {
        void onItemZanClick(int position, long id,int type, long ownerId);
    }

    OnItemZanClickListener onItemZanClickListener;

    public void setOnItemZanClickListener(OnItemZanClickListener onItemZanClickListener) {
        this.onItemZanClickListener = onItemZanClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_own_ugc_item_viewholder, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The tracking id is the base number plus the position, added as longs before the result
        // becomes text, so position 3 turns a base ending in 0001 into one ending in 0004 instead
        // of appending a digit.
        AnalyticsTracker.trackViewClick(holder.itemView, Long.parseLong("203010500700020001") + position + "", "社群-搜索结果页-心得内容");
        final SearchTopicBean.RowsBean rowsBean = searchTopicBean.getRows().get(position);

        holder.ugcAvatar.setImageURL(rowsBean.getIconUrl());
        // Height-to-width ratio of the image. A zero width makes it infinite, which the cap below
        // cuts to 4/3 of the column width. If the height is also zero the ratio is NaN, which
        // casts to a height of 0.
        float bili = (float) rowsBean.getHeight() / (float) rowsBean.getWidth();
        ViewGroup.LayoutParams layoutParams = holder.ugcIv.getLayoutParams();
        // Column width is the screen width less the 33dp of side margins and gap, halved. The height
        // is capped at 4/3 of that width, so an image twice as tall as wide (ratio 2.0) is
        // cut to 4/3 of the width instead of twice it.
        int width = (ScreenUtils.getScreenWidth(context) - UIUtils.dip2px(33, context)) / 2;
        float v = (float) width * bili;
        int i = width * 4 / 3;
        if (v > i) {
            layoutParams.height = i;
        } else {
            layoutParams.height = (int) v;
        }


        holder.ugcIv.setImageURL(rowsBean.getMajorUrl());
        // Any like flag other than 0 shows the highlighted heart.
        if (rowsBean.getLikeFlag() == 0) {
            holder.ugcZanIv.setImageResource(R.drawable.icon_heart_normal);
        } else {
            holder.ugcZanIv.setImageResource(R.drawable.icon_heart_highlight);
        }
        holder.ugcName.setText(rowsBean.getNickName());
        holder.ugcTitle.setText(rowsBean.getText());
        // A count of zero shows a blank space rather than 0; other counts are formatted by
        // getNumMsg.
        if (rowsBean.getLikeNum() != 0) {
            holder.ugcZanTxt.setText("" + getNumMsg(rowsBean.getLikeNum()));
        } else {
            holder.ugcZanTxt.setText(" ");
        }

        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                AnalyticsTracker.trackEvent(Long.parseLong("102010018600050001") + position + "", "搜索结果-心得详情-点击");
                PageRouter.route(context, rowsBean.getContentUrl());
            }
        });
        holder.ugcLike.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                AnalyticsTracker.trackEvent("102010018600070000", "搜索结果-点赞-点击");
                // The listener is called without a null check, so it must be set before any like
                // tap; the adapter itself changes no like state here.
                onItemZanClickListener.onItemZanClick(position, rowsBean.getContentId(),rowsBean.getLikeFlag(),rowsBean.getMemberId());

            }
        });
        holder.ugcAvatar.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                AnalyticsTracker.trackEvent("102010018600060000", "搜索结果-头像-点击");
                Intent intent = new Intent(context, OwnUgcActivity.class);
                // The member id is passed to the activity as a string extra.
                intent.putExtra("memberId", "" + rowsBean.getMemberId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (searchTopicBean == null || searchTopicBean.getRows() == null) {
            return 0;
        }
        return searchTopicBean.getRows().size();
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
            ugcIv = (BFImageView) itemView.findViewById(R.id.ugc_iv);
            ugcTitle = (TextView) itemView.findViewById(R.id.ugc_title);
            ugcAvatar = (BFImageView) itemView.findViewById(R.id.ugc_avatar);
            ugcName = (TextView) itemView.findViewById(R.id.ugc_name);
            ugcZanIv = (ImageView) itemView.findViewById(R.id.ugc_zan_iv);
            ugcZanTxt = (TextView) itemView.findViewById(R.id.ugc_zan_txt);
            ugcLike = (LinearLayout) itemView.findViewById(R.id.ugc_like);
        }
    }

    /**
     * Appends one page of results. If data is already held, an empty page is ignored; otherwise
     * its rows go after the old ones, so with 20 rows held and 10 new ones the insert notice
     * covers positions 20 to 29. On first load a new bean takes the page's rows and count, and all
     * its rows are announced from position 0.
     */
    public void addData(SearchTopicBean searchTopicBean) {


        if (this.searchTopicBean != null) {
            if (searchTopicBean.getRows().size() == 0) {
                return;
            }
            int originSize = this.searchTopicBean.getRows().size();
            this.searchTopicBean.getRows().addAll(searchTopicBean.getRows());
            LogUtils.debug("tag", "origin" + originSize + "size" + searchTopicBean.getRows());
            notifyItemRangeInserted(originSize, searchTopicBean.getRows().size());

        } else {
            this.searchTopicBean = new SearchTopicBean();
            this.searchTopicBean.setRows(searchTopicBean.getRows());
            this.searchTopicBean.setCount(searchTopicBean.getCount());
            notifyItemRangeInserted(0, this.searchTopicBean.getRows().size());
        }

    }

    /**
     * Drops all data, so getItemCount returns zero and every row is redrawn; the next addData
     * starts again from position 0.
     */
    public void clear() {
        this.searchTopicBean = null;
        this.notifyDataSetChanged();
    }

    public SearchTopicBean getData() {
        return searchTopicBean;
    }


    //点赞
    public void zan(final int id, final int type) {
        // Sends a like request for the content: contentId takes id, ownerId takes type, and the
        // operation code is fixed at 2. The context must be a FragmentActivity for the cast to
        // work, and both success and error are ignored, so nothing on screen changes from the
        // reply.
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("contentId", id);
        paramters.put("operType", 2);
        paramters.put("ownerId", type);
        HhMallWorkManager.startRequest((FragmentActivity) context, MainApi.contentNumsAdd, paramters, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean cache) {

            }

            @Override
            public void onError(ApiError apiError) {

            }
        });
    }


    /**
     * 格式化点赞数
     */
    public static String getNumMsg(Integer num) {
        // Counts below 10000 are shown as they are. Up to 100000 the count is shown in units of
        // 10000, rounded half-up to one decimal: 12345 gives 1.2万, and 20000 gives 2.0, whose
        // integer part compares equal regardless of scale, so it shows as 2万. Counts above 100000
        // show as 10万+.
        if (num < 10000)
            return num.toString();
        if (num <= 100000) {
            BigDecimal bds = BigDecimal.valueOf(num)
                    .divide(BigDecimal.valueOf(10000), 1, RoundingMode.HALF_UP);
            if (BigDecimal.valueOf(bds.intValue()).compareTo(bds) == 0) {
                return bds.intValue() + "万";
            }
            return bds.toString() + "万";
        } else
            return "10万+";
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows shift, and after clear and a reload
        // the same ids refer to new content.
        return position;
    }
}
