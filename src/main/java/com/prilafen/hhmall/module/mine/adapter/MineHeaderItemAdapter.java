/*
 * Supplies the one-row header of the mine page in a virtual-layout list, filled from three
 * separately set sources: user info, the info-bar items and VIP progress. Each setter stores its
 * value and forces a full rebind, so callers may set them in any order, and the header shows even
 * before any data arrives. Binding logs an exposure event and fills the profile area and its click
 * targets when user info exists. It then shows one info-bar slot per available item and switches
 * the VIP area between an invite button and a progress bar. Clicks open the profile screen, open
 * an H5 message page, or route to a URL taken from the data.
 */
package com.prilafen.hhmall.module.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.router.PageRouter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.MineInfoBarItem;
import com.prilafen.hhmall.model.MineProgressBean;
import com.prilafen.hhmall.model.UserInfoBean;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.ui.MeActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.utils.ImageDisplayUtils;
import com.prilafen.hhmall.view.HhmallNumberProgressBar;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class MineHeaderItemAdapter extends DelegateAdapter.Adapter<MineHeaderItemAdapter.MineHeaderItemViewHolder> {

    private Context context;
    /**
     * Null until setUserInfo is called; while it is null, bind leaves the profile views and their
     * listeners as they were.
     */
    private UserInfoBean userInfo;
    /**
     * Indexes 0 to 3 feed the coupon, favorite, visit and available-quota slots in that order;
     * items beyond index 3 are not shown.
     */
    private List<MineInfoBarItem> infoBarItems;
    /**
     * When null, the whole VIP progress area is hidden.
     */
    private MineProgressBean progress;

    public MineHeaderItemAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    public void setProgress(MineProgressBean progress) {
        this.progress = progress;
        notifyDataSetChanged();
    }

    public void setInfoBarItems(List<MineInfoBarItem> infoBarItems) {
        this.infoBarItems = infoBarItems;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public MineHeaderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hh_mine_header_item_layout, parent, false);
        return new MineHeaderItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MineHeaderItemViewHolder viewHolder, int position) {
        // Logged on every bind, and each of the three setters triggers a rebind, so one page load
        // can log this several times.
        AnalyticsTracker.trackEventWithLabel("102010000500040000", "个人设置icon-曝光", "");

        if (userInfo != null) {
            viewHolder.avatar.setImageURL(userInfo.getIcon());
            viewHolder.userName.setText(userInfo.getName());
            // The level badge is shown only when a flag picture URL is present; a null or empty
            // string hides it.
            if (TextUtils.isEmpty(userInfo.getHeadFlagPic())) {
                viewHolder.levelIcon.setVisibility(View.GONE);
            } else {
                viewHolder.levelIcon.setVisibility(View.VISIBLE);
                ImageDisplayUtils.loadImage(context, viewHolder.levelIcon, userInfo.getHeadFlagPic());
            }

            // The settings icon and the avatar each log their own click event, and both open the
            // same profile screen.
            viewHolder.settingIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    AnalyticsTracker.trackEvent("102010000500040000", "个人设置icon-点击");
                    Intent intent = new Intent(context, MeActivity.class);
                    context.startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    AnalyticsTracker.trackEvent("102010000500050000", "头像-点击");
                    Intent intent = new Intent(context, MeActivity.class);
                    context.startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The message icon uses a listener that ignores double taps and opens the message page
            // in the H5 browser, choosing the host from the stored net type.
            viewHolder.settingPush.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    AnalyticsTracker.setUserId("102010000500170000");
                    AnalyticsTracker.trackEvent("102010000500170000", "消息-点击");
                    // Net type 3 selects the staging environment
                    if (AppPrefs.getNetType() == 3) {
                        H5BrowserActivity.start(context, "https://staging.shop.example/smm/app/message");
                    } else {
                        H5BrowserActivity.start(context, "https://shop.example/smm/app/message");
                    }
                }
            });
        }

        // Slot visibility follows the list size. With 2 items, coupon and favorite are visible
        // while visit and available quota are gone; a null or empty list hides all four.
        viewHolder.couponLayout.setVisibility(infoBarItems!=null && infoBarItems.size() > 0 ? View.VISIBLE:View.GONE);
        viewHolder.favoriteLayout.setVisibility(infoBarItems!=null && infoBarItems.size() > 1 ? View.VISIBLE:View.GONE);
        viewHolder.visitLayout.setVisibility(infoBarItems!=null && infoBarItems.size() > 2 ? View.VISIBLE:View.GONE);
        viewHolder.availableQuotaLayout.setVisibility(infoBarItems!=null && infoBarItems.size() > 3 ? View.VISIBLE:View.GONE);
        // Each present slot gets its value text, its title and a listener that routes to that
        // item's redirect URL. The listeners index the infoBarItems field when clicked, not a copy
        // taken at bind time.
        if (infoBarItems != null) {
            if (infoBarItems.size() > 0) {
                viewHolder.couponNum.setText(infoBarItems.get(0).labelValue);
                viewHolder.couponLabel.setText(infoBarItems.get(0).title);
                viewHolder.couponLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        PageRouter.route(context, infoBarItems.get(0).redirectUrl);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            if (infoBarItems.size() > 1) {
                viewHolder.favoriteNum.setText(infoBarItems.get(1).labelValue);
                viewHolder.favoriteLabel.setText(infoBarItems.get(1).title);
                viewHolder.favoriteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        PageRouter.route(context, infoBarItems.get(1).redirectUrl);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            if (infoBarItems.size() > 2) {
                viewHolder.visitNum.setText(infoBarItems.get(2).labelValue);
                viewHolder.visitLabel.setText(infoBarItems.get(2).title);
                viewHolder.visitLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        PageRouter.route(context, infoBarItems.get(2).redirectUrl);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            if (infoBarItems.size() > 3) {
                viewHolder.availableQuotaNum.setText(infoBarItems.get(3).labelValue);
                viewHolder.availableQuotaLabel.setText(infoBarItems.get(3).title);
                viewHolder.availableQuotaLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        PageRouter.route(context, infoBarItems.get(3).redirectUrl);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }

        // In the VIP area, a VIP sees the invite button and anyone else sees the progress bar with
        // a view-now button. Both buttons route to the same invite URL.
        if (progress != null) {
            viewHolder.vipProgressLayout.setVisibility(View.VISIBLE);
            viewHolder.vipContent.setText(progress.getDescribe());

            if (progress.isVip()) {
                viewHolder.inviteNowButton.setVisibility(View.VISIBLE);
                viewHolder.vipProgressContainer.setVisibility(View.GONE);
                viewHolder.inviteNowButton.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Reads the adapter's current progress when clicked, so a value set later
                        // by setProgress is the one used.
                        PageRouter.route(context, MineHeaderItemAdapter.this.progress.getInviteUrl());
                    }
                });
            } else {
                viewHolder.inviteNowButton.setVisibility(View.GONE);
                viewHolder.vipProgressContainer.setVisibility(View.VISIBLE);

                // The bar is given the valid amount measured against the goal amount.
                viewHolder.vipProgress.setProgress(progress.getValidAmount(), progress.getGoalAmount());
                viewHolder.viewNowButton.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        PageRouter.route(context, MineHeaderItemAdapter.this.progress.getInviteUrl());
                    }
                });
            }
        } else {
            viewHolder.vipProgressLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Always exactly one row, unlike the banner section, so the header appears even when no
        // data has been set.
        return 1;
    }

    /**
     * Caches the header views, looked up once per inflated row. Every id must exist in the header
     * layout, since bind calls methods on each of these fields without a null check.
     */
    static class MineHeaderItemViewHolder extends RecyclerView.ViewHolder {
        BFImageView avatar;
        TextView userName;
        ImageView levelIcon;
        ImageView settingIcon;
        ImageView settingPush;
        TextView couponNum;
        TextView favoriteNum;
        TextView visitNum;
        TextView availableQuotaNum;
        TextView couponLabel;
        TextView favoriteLabel;
        TextView visitLabel;
        TextView availableQuotaLabel;
        ViewGroup couponLayout;
        ViewGroup favoriteLayout;
        ViewGroup visitLayout;
        ViewGroup availableQuotaLayout;
        TextView viewNowButton;
        TextView inviteNowButton;
        TextView vipContent;
        ViewGroup vipProgressLayout;
        ViewGroup vipProgressContainer;
        HhmallNumberProgressBar vipProgress;

        MineHeaderItemViewHolder(View itemView) {
            super(itemView);

            avatar = (BFImageView) itemView.findViewById(R.id.mine_header_item_user_avatar);
            userName = (TextView) itemView.findViewById(R.id.mine_header_item_user_name);
            levelIcon = (ImageView) itemView.findViewById(R.id.mine_header_item_user_level);
            settingIcon = (ImageView) itemView.findViewById(R.id.mine_header_item_setting_icon);
            settingPush = (ImageView) itemView.findViewById(R.id.mine_header_item_setting_push);
            couponNum = (TextView) itemView.findViewById(R.id.tv_mine_coupon_num);
            favoriteNum = (TextView) itemView.findViewById(R.id.tv_mine_favorite_num);
            visitNum = (TextView) itemView.findViewById(R.id.tv_mine_visit_num);
            availableQuotaNum = (TextView) itemView.findViewById(R.id.tv_mine_available_quota_num);
            couponLabel = (TextView) itemView.findViewById(R.id.tv_mine_coupon_label);
            favoriteLabel = (TextView) itemView.findViewById(R.id.tv_mine_favorite_label);
            visitLabel = (TextView) itemView.findViewById(R.id.tv_mine_visit_label);
            availableQuotaLabel = (TextView) itemView.findViewById(R.id.tv_mine_available_quota_label);
            couponLayout = (ViewGroup) itemView.findViewById(R.id.ll_mine_coupon);
            favoriteLayout = (ViewGroup) itemView.findViewById(R.id.ll_mine_favorite);
            visitLayout = (ViewGroup) itemView.findViewById(R.id.ll_mine_visit);
            availableQuotaLayout = (ViewGroup) itemView.findViewById(R.id.ll_mine_available_quota);

            // Views of the VIP area, shown or hidden by the progress branch of onBindViewHolder.
            viewNowButton = (TextView) itemView.findViewById(R.id.mine_header_view_now);
            inviteNowButton = (TextView) itemView.findViewById(R.id.mine_header_invite_now);
            vipContent = (TextView) itemView.findViewById(R.id.mine_header_vip_content);
            vipProgressLayout = (ViewGroup) itemView.findViewById(R.id.mine_vip_progress_layout);
            vipProgressContainer = (ViewGroup) itemView.findViewById(R.id.rl_mine_vip_progress);
            vipProgress = (HhmallNumberProgressBar) itemView.findViewById(R.id.mine_vip_progress);
        }
    }
}
