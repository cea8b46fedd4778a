/*
 * Shows a two-column list that mixes topic cards (bean type 0) and experience cards (any other
 * bean type). The list arrives in pages through addData and is dropped by clear. getItemViewType
 * passes each bean's type to onCreateViewHolder, which picks the layout. onBindViewHolder then
 * fills the card and wires its taps. A topic tap logs an analytics event, posts a topic count and
 * routes to the topic's URL. A card tap reports a content operation, logs and routes to the
 * content URL. A like tap is passed to OnItemZanClickListener. Both network calls cast the context
 * to FragmentActivity, so the adapter needs an activity context.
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
import com.prilafen.hhmall.ugc.bean.TopicAndExperienceBean;
import com.prilafen.hhmall.ugc.bean.TopicBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.ScreenUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 心得列表适配器（精选 / 最新），条目分为话题和心得两种类型
 */
public class OwnUgcExperienceItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 0 selects the 精选 tracking ids for topic taps; any other value selects the 最新 ids.
     */
    private int type;
    private Context context;
    /**
     * Null until the first addData and again after clear; getItemCount reads null as zero items.
     */
    private List<TopicAndExperienceBean> topicAndExperienceBeans;
    /**
     * Called with no null check, so it must be set before any like button is tapped.
     */
    private OnItemZanClickListener onItemZanClickListener;

    public OwnUgcExperienceItemAdapter(Context context) {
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
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.fragment_own_ugc_topic_item_viewholder, viewGroup, false);
            return new TopicViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.fragment_own_ugc_item_viewholder, viewGroup, false);
            return new ViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Binding checks both the bean type and the holder class, so a bean is bound only into a
        // holder of the matching kind.
        final TopicAndExperienceBean topicAndExperienceBean = topicAndExperienceBeans.get(position);
        if (topicAndExperienceBean.getType() == 0) {
            if (holder instanceof TopicViewHolder) {
                final TopicBean.RowsBean topicRowBean = topicAndExperienceBean.getTopicRowBean();
                TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
                // Holders are recycled and a previous item may have hidden some slots, so all five
                // are shown first and the branches below hide what a shorter list leaves empty.
                topicViewHolder.iv1.setVisibility(View.VISIBLE);
                topicViewHolder.iv2.setVisibility(View.VISIBLE);
                topicViewHolder.iv3.setVisibility(View.VISIBLE);
                topicViewHolder.iv4.setVisibility(View.VISIBLE);
                topicViewHolder.iv5.setVisibility(View.VISIBLE);
                // Lists of one to five icons fill slots in order from iv1. A null list, an empty
                // list or one with more than five icons falls to the last branch, which hides
                // every slot.
                if (topicRowBean.getIcons() != null && topicRowBean.getIcons().size() == 5) {
                    topicViewHolder.iv1.setImageURL(topicRowBean.getIcons().get(0));
                    topicViewHolder.iv2.setImageURL(topicRowBean.getIcons().get(1));
                    topicViewHolder.iv3.setImageURL(topicRowBean.getIcons().get(2));
                    topicViewHolder.iv4.setImageURL(topicRowBean.getIcons().get(3));
                    topicViewHolder.iv5.setImageURL(topicRowBean.getIcons().get(4));
                } else if (topicRowBean.getIcons() != null && topicRowBean.getIcons().size() == 4) {
                    topicViewHolder.iv1.setImageURL(topicRowBean.getIcons().get(0));
                    topicViewHolder.iv2.setImageURL(topicRowBean.getIcons().get(1));
                    topicViewHolder.iv3.setImageURL(topicRowBean.getIcons().get(2));
                    topicViewHolder.iv4.setImageURL(topicRowBean.getIcons().get(3));
                    topicViewHolder.iv5.setVisibility(View.GONE);
                } else if (topicRowBean.getIcons() != null && topicRowBean.getIcons().size() == 3) {
                    topicViewHolder.iv1.setImageURL(topicRowBean.getIcons().get(0));
                    topicViewHolder.iv2.setImageURL(topicRowBean.getIcons().get(1));
                    topicViewHolder.iv3.setImageURL(topicRowBean.getIcons().get(2));
                    topicViewHolder.iv5.setVisibility(View.GONE);
                    topicViewHolder.iv4.setVisibility(View.GONE);
                } else if (topicRowBean.getIcons() != null && topicRowBean.getIcons().size() == 2) {
                    topicViewHolder.iv1.setImageURL(topicRowBean.getIcons().get(0));
                    topicViewHolder.iv2.setImageURL(topicRowBean.getIcons().get(1));
                    topicViewHolder.iv5.setVisibility(View.GONE);
                    topicViewHolder.iv4.setVisibility(View.GONE);
                    topicViewHolder.iv3.setVisibility(View.GONE);
                } else if (topicRowBean.getIcons() != null && topicRowBean.getIcons().size() == 1) {
                    topicViewHolder.iv1.setImageURL(topicRowBean.getIcons().get(0));
                    topicViewHolder.iv5.setVisibility(View.GONE);
                    topicViewHolder.iv4.setVisibility(View.GONE);
                    topicViewHolder.iv3.setVisibility(View.GONE);
                    topicViewHolder.iv2.setVisibility(View.GONE);
                } else {
                    topicViewHolder.iv5.setVisibility(View.GONE);
                    topicViewHolder.iv4.setVisibility(View.GONE);
                    topicViewHolder.iv3.setVisibility(View.GONE);
                    topicViewHolder.iv2.setVisibility(View.GONE);
                    topicViewHolder.iv1.setVisibility(View.GONE);
                }

                topicViewHolder.num.setText(topicRowBean.getDescr());
                // The head is wrapped in hash marks, so a head of X shows as #X#.
                topicViewHolder.title.setText("#" + topicRowBean.getHead() + "#");
                topicViewHolder.subTitle.setText(topicRowBean.getSubHead());
                holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (type==0) {
                            // The id is the base number plus the position, turned into a string.
                            // With type 0, position 3 gives 102010000400280004.
                            AnalyticsTracker.trackEvent(Long.parseLong("102010000400280001") + position + "", "心得-精选-瀑布流话题");
                        }else {
                            AnalyticsTracker.trackEvent(Long.parseLong("102010000400410001") + position + "", "心得-最新-瀑布流话题");
                        }
                        // The count request runs in the background, so routing does not wait for
                        // it or depend on its result.
                        sendTopicCount(topicRowBean.getTopicId());
                        PageRouter.route(context, topicRowBean.getSkipUrl());
                    }
                });
            }
        } else {
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                final ExperienceBean.RowsBean rowsBean = topicAndExperienceBean.getExperienceRowBean();
                viewHolder.ugcAvatar.setImageURL(rowsBean.getIconUrl());
                // The cast comes first so the division is done in float, not integer. A zero width
                // gives an infinite ratio, which the cap below then clamps.
                float realHeihtScale = (float) rowsBean.getHeight() / rowsBean.getWidth();
                ViewGroup.LayoutParams layoutParams = viewHolder.ugcIv.getLayoutParams();
                // Each column is half of the screen width less 38 px, using integer division. A
                // 1080 px screen gives (1080 - 38) / 2 = 521.
                int realItemWidth = (ScreenUtils.getScreenWidth(context) - 38) / 2;
                float realItemHeight = realItemWidth * realHeihtScale;
                // Heights are capped at 4:3 of the width. At 521 wide the cap is 694. An 800×1200
                // image (ratio 1.5, 781.5 px) is cut to 694, while a square image gets 521.
                int topMaxHeight = realItemWidth * 4 / 3;
                if (realItemHeight > topMaxHeight) {
                    layoutParams.height = topMaxHeight;
                } else {
                    layoutParams.height = (int) realItemHeight;
                }

                viewHolder.ugcIv.setImageURL(rowsBean.getMajorUrl());
                // A likeFlag of 0 shows the plain heart; any other value shows the highlighted
                // heart.
                if (rowsBean.getLikeFlag() == 0) {
                    viewHolder.ugcZanIv.setImageResource(R.drawable.icon_heart_normal);
                } else {
                    viewHolder.ugcZanIv.setImageResource(R.drawable.icon_heart_highlight);
                }
                viewHolder.ugcName.setText(rowsBean.getNickName());
                viewHolder.ugcTitle.setText(rowsBean.getText());

                // A count of zero shows a single space instead of 0, which keeps the text view in
                // place; other counts go through getNumMsg.
                if (rowsBean.getLikeNum() != 0) {
                    viewHolder.ugcZanTxt.setText(getNumMsg(rowsBean.getLikeNum()) + "");
                } else {
                    viewHolder.ugcZanTxt.setText(" ");
                }

                holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Reports the tap through zan, logs it and opens the content page. The
                        // report is not awaited.
                        zan(rowsBean.getContentId(),rowsBean.getMemberId());
                        AnalyticsTracker.trackEvent(Long.parseLong("102010000400330001") + position + "", "心得-精选-瀑布流话题");
                        PageRouter.route(context, rowsBean.getContentUrl());
                    }
                });
                viewHolder.ugcLike.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // No request is made here. The listener receives the position, content id,
                        // current likeFlag and member id, and it owns the like request and any
                        // refresh.
                        onItemZanClickListener.onItemZanClick(position, rowsBean.getContentId(),
                                rowsBean.getLikeFlag(), rowsBean.getMemberId());
                    }
                });
            }
        }
    }

    /**
     * Below 10000 the count is returned as digits. From 10000 to 100000 it becomes 万 with one
     * decimal, rounded half-up. Above 100000 it is 10万+. The Integer is unboxed, so it must not be
     * null.
     */
    public static String getNumMsg(Integer zanTop) {
        if (zanTop < 10000) {
            return zanTop.toString();
        } else if (zanTop <= 100000) {
            BigDecimal a = BigDecimal.valueOf(zanTop);
            BigDecimal b = BigDecimal.valueOf(10000L);
            BigDecimal bigDecimal = a.divide(b, 1, RoundingMode.HALF_UP);
            // compareTo ignores scale, so 2.0 equals 2 and 20000 gives 2万. 12345 gives 1.2, which
            // does not match 1, so it returns 1.2万. 99960 rounds 9.996 to 10.0 and returns 10万.
            if (BigDecimal.valueOf(bigDecimal.intValue()).compareTo(bigDecimal) == 0) {
                return bigDecimal.intValue() + "万";
            }
            return bigDecimal.toString() + "万";
        } else {
            return "10万+";
        }
    }

    @Override
    public int getItemCount() {
        if (topicAndExperienceBeans == null) {
            return 0;
        }
        return topicAndExperienceBeans.size();
    }


    /**
     * 追加数据
     */
    public void addData(List<TopicAndExperienceBean> topicAndExperienceBeans2) {
        // For an existing list, new items are appended and only the range starting at the old size
        // is notified, so rows already shown keep their binding. An empty batch returns without
        // notifying.
        if (topicAndExperienceBeans != null) {
            if (topicAndExperienceBeans2.size() == 0) {
                return;
            }

            int origin = topicAndExperienceBeans.size();
            topicAndExperienceBeans.addAll(topicAndExperienceBeans2);
            LogUtils.debug("tag", "origin" + origin + "size" + topicAndExperienceBeans.size());
            notifyItemRangeInserted(origin, topicAndExperienceBeans2.size());
        } else {
            // On the first load, or after clear, the items are copied into a new list, so later
            // appends do not change the caller's list.
            topicAndExperienceBeans = new ArrayList<>();
            topicAndExperienceBeans.addAll(topicAndExperienceBeans2);
            notifyItemRangeInserted(0, topicAndExperienceBeans.size());
        }
    }

    /**
     * Returns the adapter's own list rather than a copy; edits made through it do not notify the
     * view.
     */
    public List<TopicAndExperienceBean> getData() {
        return this.topicAndExperienceBeans;
    }

    /**
     * 清空数据
     */
    public void clear() {
        // A null list makes getItemCount return 0, and the next addData builds a new list starting
        // at position 0.
        topicAndExperienceBeans = null;
        notifyDataSetChanged();

    }


    @Override
    public long getItemId(int i) {
        // The id is the position, so it follows the slot rather than the item in it.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean type must be 0 or 1 to match the cases in onCreateViewHolder.
        return topicAndExperienceBeans.get(position).getType();
    }

    /**
     * Views of a topic card. num shows the topic's descr text.
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder {
        protected ImageView ugcIv;
        protected TextView title, subTitle;
        protected BFImageView iv1, iv2, iv3, iv4, iv5;
        protected TextView num;


        public TopicViewHolder(View view) {
            super(view);
            ugcIv = view.findViewById(R.id.ugc_iv);
            title = view.findViewById(R.id.title);
            subTitle = view.findViewById(R.id.sub_title);
            iv1 = view.findViewById(R.id.iv_1);
            iv2 = view.findViewById(R.id.iv_2);
            iv3 = view.findViewById(R.id.iv_3);
            iv4 = view.findViewById(R.id.iv_4);
            iv5 = view.findViewById(R.id.iv_5);
            num = view.findViewById(R.id.num);
        }
    }

    /**
     * Views of an experience card. ugcLike is the tap target for the like button.
     */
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
    public void zan(long contentId,long ownerId) {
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
     * Posts the topic id to topicCount. Success and error are both ignored.
     */
    public void sendTopicCount(int topicId){
        Map<String, Object> params2 = new HashMap<>();
        params2.put("topicId", topicId);
        HhMallWorkManager.startRequest((FragmentActivity) context, MainApi.topicCount, params2, new ResultCallback<Object>() {
            @Override
            public void onError(ApiError apiError) {

            }

            @Override
            public void onSuccess(Object result, boolean lastdata) {

            }
        });
    }


}
