/*
 * Feeds a two-column staggered vlayout section with a mixed list of topic cards and experience
 * cards, choosing each card's layout from the item's getType value (0 topic, 1 experience). Data
 * arrives through addData, which appends and announces only the inserted range, and clear drops
 * the list so getItemCount reports zero. Binding fills the views and attaches click handlers that
 * log analytics events, fire background requests through zan or sendTopicCount, and then route to
 * the item's URL or open OwnUgcActivity. Taps on the like area go to the OnItemZanClickListener,
 * and setType decides which analytics ids a topic click reports.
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
import com.prilafen.hhmall.ugc.bean.ExperienceBean;
import com.prilafen.hhmall.ugc.bean.TopicAndExperienceBean;
import com.prilafen.hhmall.ugc.bean.TopicBean;
import com.prilafen.hhmall.ugc.manager.CustomStaggeredHelper;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.ScreenUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.sina.weibo.sdk.utils.UIUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 晒篇列表
 */
public class UgcExperienceTopicListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for dp conversion, screen width and starting activities, and cast to FragmentActivity
     * by the requests in zan and sendTopicCount.
     */
    private Context context;
    /**
     * Null until the first addData and again after clear; getItemViewType and onBindViewHolder
     * read it by position.
     */
    private List<TopicAndExperienceBean> topicAndExperienceBeans;

    private int type; //1 为新的心得，0为精选心得
    public void setType(int type) {
        this.type = type;
    }

    public UgcExperienceTopicListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two staggered columns with a 7dp gap and 13dp left and right margins; these add up to
        // the 33dp subtracted when sizing experience images in onBindViewHolder, so changing one
        // means changing the other.
        CustomStaggeredHelper gridLayoutHelper = new CustomStaggeredHelper(2, UIUtils.dip2px(7, context));
        gridLayoutHelper.setMargin(UIUtils.dip2px(13, context), 0, UIUtils.dip2px(13, context), 0);
        return gridLayoutHelper;
    }

    /**
     * Receives a tap on an experience card's like area with the bind-time position, content id,
     * current likeFlag and member id; the adapter does not change the heart icon itself, so the
     * icon follows likeFlag only at the next bind.
     */
    public interface OnItemZanClickListener{
        void onItemZanClick(int pos, long id, int likeFlag, long ownerId);
    }

    /**
     * Invoked without a null check, so it must be set before any like area is tapped.
     */
    private OnItemZanClickListener onItemZanClickListener;
    public void setOnItemZanClickListener(OnItemZanClickListener onItemZanClickListener) {
        this.onItemZanClickListener = onItemZanClickListener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_own_ugc_topic_item_viewholder, parent, false);
            return new TopicViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_own_ugc_item_viewholder, parent, false);
            return new ViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The bean's type picks the branch, and the instanceof checks skip binding when the holder
        // is of the other kind.
        TopicAndExperienceBean experienceBean = topicAndExperienceBeans.get(position);
        if (experienceBean.getType() == 0) {
            if (holder instanceof TopicViewHolder) {
                final TopicBean.RowsBean topicRowBean = experienceBean.getTopicRowBean();
                TopicViewHolder topicHolder = (TopicViewHolder) holder;
                // All five icons are made visible first because holders are recycled and an
                // earlier bind may have hidden some; the size chain below then hides the unused
                // slots, e.g. three icons fill iv1 to iv3 and hide iv4 and iv5, while a null list,
                // an empty one or one with more than five entries hides all five.
                topicHolder.iv1.setVisibility(View.VISIBLE);
                topicHolder.iv2.setVisibility(View.VISIBLE);
                topicHolder.iv3.setVisibility(View.VISIBLE);
                topicHolder.iv4.setVisibility(View.VISIBLE);
                topicHolder.iv5.setVisibility(View.VISIBLE);

                AnalyticsTracker.trackViewClick(topicHolder.itemView, "203010500300080000","社群首页-话题-点击");

                //设置icon
                if (topicRowBean.getIcons() != null && topicRowBean.getIcons().size() == 5){
                    topicHolder.iv1.setImageURL(topicRowBean.getIcons().get(0));
                    topicHolder.iv2.setImageURL(topicRowBean.getIcons().get(1));
                    topicHolder.iv3.setImageURL(topicRowBean.getIcons().get(2));
                    topicHolder.iv4.setImageURL(topicRowBean.getIcons().get(3));
                    topicHolder.iv5.setImageURL(topicRowBean.getIcons().get(4));
                }else if (topicRowBean.getIcons() != null && topicRowBean.getIcons().size() == 4) {
                    topicHolder.iv1.setImageURL(topicRowBean.getIcons().get(0));
                    topicHolder.iv2.setImageURL(topicRowBean.getIcons().get(1));
                    topicHolder.iv3.setImageURL(topicRowBean.getIcons().get(2));
                    topicHolder.iv4.setImageURL(topicRowBean.getIcons().get(3));
                    topicHolder.iv5.setVisibility(View.GONE);
                } else if (topicRowBean.getIcons() != null && topicRowBean.getIcons().size() == 3) {
                    topicHolder.iv1.setImageURL(topicRowBean.getIcons().get(0));
                    topicHolder.iv2.setImageURL(topicRowBean.getIcons().get(1));
                    topicHolder.iv3.setImageURL(topicRowBean.getIcons().get(2));
                    topicHolder.iv5.setVisibility(View.GONE);
                    topicHolder.iv4.setVisibility(View.GONE);
                } else if (topicRowBean.getIcons() != null && topicRowBean.getIcons().size() == 2) {
                    topicHolder.iv1.setImageURL(topicRowBean.getIcons().get(0));
                    topicHolder.iv2.setImageURL(topicRowBean.getIcons().get(1));
                    topicHolder.iv5.setVisibility(View.GONE);
                    topicHolder.iv4.setVisibility(View.GONE);
                    topicHolder.iv3.setVisibility(View.GONE);
                } else if (topicRowBean.getIcons() != null && topicRowBean.getIcons().size() == 1) {
                    topicHolder.iv1.setImageURL(topicRowBean.getIcons().get(0));
                    topicHolder.iv5.setVisibility(View.GONE);
                    topicHolder.iv4.setVisibility(View.GONE);
                    topicHolder.iv3.setVisibility(View.GONE);
                    topicHolder.iv2.setVisibility(View.GONE);
                }else {
                    topicHolder.iv5.setVisibility(View.GONE);
                    topicHolder.iv4.setVisibility(View.GONE);
                    topicHolder.iv3.setVisibility(View.GONE);
                    topicHolder.iv2.setVisibility(View.GONE);
                    topicHolder.iv1.setVisibility(View.GONE);
                }

                topicHolder.num.setText(topicRowBean.getDescr());
                // The head text is wrapped in # signs, so a head of abc shows as #abc#.
                topicHolder.title.setText("#" + topicRowBean.getHead() + "#");
                topicHolder.subTitle.setText(topicRowBean.getSubHead());
                holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {

                        // The event id is the chosen base number plus the bind-time position,
                        // added as a long and turned back into a string; position 3 reports the
                        // base plus 3.
                        if (type == 0) {
                            AnalyticsTracker.trackEvent("" + (Long.parseLong("102010000400280001") + position), "心得-精选-瀑布流话题");
                        } else {
                            AnalyticsTracker.trackEvent("" + (Long.parseLong("102010000400410001") + position), "心得-最新-瀑布流话题");
                        }

                        // The count request's result is ignored, so routing to skipUrl goes ahead
                        // without waiting for it.
                        sendTopicCount(topicRowBean.getTopicId());
                        PageRouter.route(context, topicRowBean.getSkipUrl());
                    }
                });
            }
        } else {
            if (holder instanceof ViewHolder) {
                final ViewHolder ViewHolder = (ViewHolder) holder;
                final ExperienceBean.RowsBean rowsBean = experienceBean.getExperienceRowBean();
                ViewHolder.ugcAvatar.setImageURL(rowsBean.getIconUrl());
                // The avatar row opens OwnUgcActivity for the card's author, passing memberId as a
                // string extra.
                ViewHolder.layout2.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        AnalyticsTracker.trackEvent("" + (Long.parseLong("102010000400530001") + position), "列表页其他用户头像");
                        Intent intent = new Intent(context, OwnUgcActivity.class);
                        intent.putExtra("memberId", "" + rowsBean.getMemberId());
                        context.startActivity(intent);
                    }
                });

                AnalyticsTracker.trackViewClick(ViewHolder.itemView, "203010500300070000","社群首页-心得");

                float width = rowsBean.getWidth();

                float height = rowsBean.getHeight();

                float percent = (float) height / width;
                int screenWidth = ScreenUtils.getScreenWidth(context);
                // Column width is the screen width less the 33dp of side margins and gap, halved.
                int v = (screenWidth - UIUtils.dip2px(33, context)) / 2;
                // Worked example at 3x density on a 1080px screen: 33dp is 99px, so the column is
                // (1080 - 99) / 2 = 490px; an 800x600 image has a ratio of 0.75 and 490 * 0.75 =
                // 367.5, below the integer cap 490 * 4 / 3 = 653, so the height becomes 367.
                ViewGroup.LayoutParams layoutParams = ViewHolder.ugcIv.getLayoutParams();
                // Height is capped at 4:3 of the column width, so a ratio of 2.0 shows 4/3 of the
                // width while 0.5 shows half of it.
                if (v * percent > (v * 4 / 3)){
                    layoutParams.height = v * 4 / 3;
                }else {
                    layoutParams.height = (int)(v * percent);
                }
                ViewHolder.ugcIv.setImageURL(rowsBean.getMajorUrl());
                // A likeFlag of 0 shows the plain heart, any other value the highlighted one.
                if (rowsBean.getLikeFlag() == 0) {
                    ViewHolder.ugcZanIv.setImageResource(R.drawable.icon_heart_normal);
                } else {
                    ViewHolder.ugcZanIv.setImageResource(R.drawable.icon_heart_highlight);
                }
                ViewHolder.ugcName.setText(rowsBean.getNickName());
                ViewHolder.ugcTitle.setText(rowsBean.getText());
                // A count of 0 shows a single space instead of a number; other counts are
                // shortened by getNumMsg, e.g. 12345 shows 1.2万.
                if (rowsBean.getLikeNum() != 0) {
                    ViewHolder.ugcZanTxt.setText("" + getNumMsg(rowsBean.getLikeNum()));
                } else {
                    ViewHolder.ugcZanTxt.setText(" ");
                }


                // A card tap first fires zan for the content and its author, then logs the detail
                // event and routes to contentUrl; the request's outcome does not affect
                // navigation.
                holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        zan(rowsBean.getContentId(), rowsBean.getMemberId());

                        AnalyticsTracker.trackEvent( "" +(Long.parseLong("102010000400330001") + position), "心得详情");
                        PageRouter.route(context, rowsBean.getContentUrl());
                    }
                });
                ViewHolder.ugcLike.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        onItemZanClickListener.onItemZanClick(position, rowsBean.getContentId(), rowsBean.getLikeFlag(), rowsBean.getMemberId());
                    }
                });


            }

        }

    }

    /**
     * Numbers below 10000 are shown as they are; up to 100000 they are divided by 10000 and
     * rounded half up to one decimal, and anything larger becomes 10万+.
     */
    public static String getNumMsg(Integer num) {
        if (num < 10000) {
            return num.toString();
        }
        if (num <= 100000) {
            // E.g. 15500 gives 1.55, which rounds to 1.6, and 99960 gives 9.996, which rounds to
            // 10.0.
            BigDecimal divide = BigDecimal.valueOf(num).divide(BigDecimal.valueOf(10000), 1, RoundingMode.HALF_UP);
            // compareTo ignores scale, so 2.0 equals the integer 2 and 20000 shows as 2万 rather
            // than 2.0万.
            if (BigDecimal.valueOf(divide.intValue()).compareTo(divide) == 0){
                return  divide.intValue() + "万";
            }else {
                return divide.toString() + "万";
            }
        }
        return "10万+";
    }

    @Override
    public int getItemCount() {
        if (topicAndExperienceBeans == null) {
            return 0;
        }
        return topicAndExperienceBeans.size();
    }

    public void addData(List<TopicAndExperienceBean> topicAndExperienceBeans) {
        // An existing list is appended to and only the new range is announced. An empty incoming
        // batch is ignored; clear() lets the next call start fresh.
        if (this.topicAndExperienceBeans != null) {
            if (topicAndExperienceBeans.size() == 0) return;
            int origin = this.topicAndExperienceBeans.size();
            this.topicAndExperienceBeans.addAll(topicAndExperienceBeans);
            LogUtils.debug("tag", "origin" + origin + "size" + this.topicAndExperienceBeans.size());
            // With 20 items held and 10 added, origin is 20 and the announced range is (20, 10).
            notifyItemRangeInserted(origin, this.topicAndExperienceBeans.size() - origin);
        }else {

            // The first batch is copied into a new ArrayList, so later appends never touch the
            // caller's list; an empty first batch still leaves a non-null empty list, after which
            // empty batches are ignored.
            this.topicAndExperienceBeans = new ArrayList<>();
            this.topicAndExperienceBeans.addAll(topicAndExperienceBeans);
            notifyItemRangeInserted(0,this.topicAndExperienceBeans.size());
        }
    }

    public List<TopicAndExperienceBean> getData() {
        // Returns the live list, not a copy; changes made through it bypass the notify calls.
        return topicAndExperienceBeans;
    }

    public void clear() {
        topicAndExperienceBeans = null;
        // The whole data set is invalidated rather than a removed range, since the old size is no
        // longer kept.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the bean's own type, which onCreateViewHolder maps to a layout.
        return topicAndExperienceBeans.get(position).getType();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the slot rather than the item when data shifts.
        return position;
    }

    /**
     * Sends contentId, operType 2 and ownerId to MainApi.contentNumsAdd; both callbacks are empty,
     * so neither success nor failure changes the UI. The context must be a FragmentActivity or the
     * cast throws ClassCastException.
     */
    public void zan(long contentId, long memberId) {
        Map<String, Object> params = new HashMap<>();
        params.put("contentId", contentId);
        params.put("operType", 2);
        params.put("ownerId", memberId);
        HhMallWorkManager.startRequest((FragmentActivity) context, MainApi.contentNumsAdd, params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result, boolean fromCache) {

            }

            @Override
            public void onError(ApiError apiError) {

            }
        });
    }

    /**
     * Posts topicId to MainApi.topicCount with empty callbacks; like zan, it needs the adapter's
     * context to be a FragmentActivity.
     */
    public void sendTopicCount(int topicId) {
        Map<String, Object> params = new HashMap<>();
        params.put("topicId", topicId);
        HhMallWorkManager.startRequest((FragmentActivity) context, MainApi.topicCount, params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result, boolean fromCache) {

            }

            @Override
            public void onError(ApiError apiError) {

            }
        });
    }

    /**
     * Experience card views looked up once per holder; layout2 is the tap target that opens the
     * author's page and ugcLike the one that reaches the like listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected BFImageView ugcIv;
        protected TextView ugcTitle;
        protected BFImageView ugcAvatar;
        protected TextView ugcName;
        protected ImageView ugcZanIv;
        protected TextView ugcZanTxt;
        protected LinearLayout ugcLike;
        protected LinearLayout layout2;

        public ViewHolder(View view) {
            super(view);

            ugcIv = (BFImageView) view.findViewById(R.id.ugc_iv);
            ugcTitle = (TextView) view.findViewById(R.id.ugc_title);
            ugcAvatar = (BFImageView) view.findViewById(R.id.ugc_avatar);
            ugcName = (TextView) view.findViewById(R.id.ugc_name);
            ugcZanIv = (ImageView) view.findViewById(R.id.ugc_zan_iv);
            ugcZanTxt = (TextView) view.findViewById(R.id.ugc_zan_txt);
            ugcLike = (LinearLayout) view.findViewById(R.id.ugc_like);
            layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        }
    }

    /**
     * Topic card views looked up once per holder; iv1 to iv5 are the icon slots that
     * onBindViewHolder fills in order.
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder {

        protected ImageView ugcIv;
        protected TextView title;
        protected TextView subTitle;
        protected BFImageView iv1;
        protected BFImageView iv2;
        protected BFImageView iv3;
        protected BFImageView iv4;
        protected BFImageView iv5;
        protected TextView num;

        public TopicViewHolder(View view) {
            super(view);
            ugcIv = (ImageView) view.findViewById(R.id.ugc_iv);
            title = (TextView) view.findViewById(R.id.title);
            subTitle = (TextView) view.findViewById(R.id.sub_title);
            iv1 = (BFImageView) view.findViewById(R.id.iv_1);
            iv2 = (BFImageView) view.findViewById(R.id.iv_2);
            iv3 = (BFImageView) view.findViewById(R.id.iv_3);
            iv4 = (BFImageView) view.findViewById(R.id.iv_4);
            iv5 = (BFImageView) view.findViewById(R.id.iv_5);
            num = (TextView) view.findViewById(R.id.num);
        }
    }

}
