/*
 * Builds the banner-and-menu header of the course list as one vlayout row, shown only after
 * setData supplies a non-null BusinessSchoolClassListData. bindHolder draws the first banner entry
 * and fills up to four fixed menu slots, in order, from the button configuration, hiding unused
 * slots. Each filled slot, when clicked, logs its own tracking event and opens
 * BusinessSchoolCategoryActivity with that entry's category ID and name as extras. Click handlers
 * read the current data field at click time, so a later setData changes what an already bound slot
 * opens.
 */
package com.prilafen.hhmall.module.profit.businessschool.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.BizSchoolBean;
import com.prilafen.hhmall.model.BusinessSchoolClassListData;
import com.prilafen.hhmall.module.profit.businessschool.BusinessSchoolCategoryActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;

/**
 * 商学院顶部 Banner 及 菜单部分
 */
public class BusinessSchoolClassListTopMenuItemAdapter extends DelegateAdapter.Adapter {

    private Context context;

    /**
     * Null until setData is called; getItemCount reports zero while it is null, so bindHolder
     * never receives a null value through the normal bind path.
     */
    private BusinessSchoolClassListData data;

    public BusinessSchoolClassListTopMenuItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument removes the header row again, since the item count drops to zero.
     */
    public void setData(BusinessSchoolClassListData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TopMenuViewHolder createHolder(ViewGroup parent, int viewType) {
        BusinessSchoolClassListTopMenuItemAdapter.TopMenuViewHolder holder = new BusinessSchoolClassListTopMenuItemAdapter.TopMenuViewHolder(
                LayoutInflater.from(context)
                        .inflate(R.layout.business_school_class_list_top_menu_item, parent, false));
        return holder;
    }

    /**
     * Every view's visibility is set on each pass, because a rebind after new data must undo
     * states left by the previous data.
     */
    public void bindHolder(TopMenuViewHolder holder, int position) {

        // Only the first banner entry is shown and extra entries are ignored. Elements are cast to
        // BizSchoolBean.SchoolBanner, so the list must hold that type.
        if (!CollectionUtils.isEmpty(data.getBannerConfig())) {
            holder.bannerImage.setVisibility(View.VISIBLE);
            holder.bannerImage.setImageURL(((BizSchoolBean.SchoolBanner) data.getBannerConfig().get(0)).getImageUrl());
        } else {
            // INVISIBLE rather than GONE keeps the banner's space, so the menu below keeps its
            // position.
            holder.bannerImage.setVisibility(View.INVISIBLE);
        }

        // Slots are filled by nested size checks, so slot n appears only if the list has at least
        // n entries. For example, three entries make slots 1 to 3 visible and slot 4 invisible,
        // while six entries use only the first four. Elements are cast to
        // BizSchoolBean.SchoolMenu.
        if (!CollectionUtils.isEmpty(data.getButtonConfig())) {
            holder.menu1Layout.setVisibility(View.VISIBLE);
            holder.menu1Image.setImageURL(((BizSchoolBean.SchoolMenu) data.getButtonConfig().get(0)).getImageUrl());
            holder.menu1Title.setText(StringUtils.nullToEmpty(((BizSchoolBean.SchoolMenu) data.getButtonConfig().get(0)).getName()));
            // Each slot's click sends a distinct event ID with the same label and starts the
            // category screen for the entry at that slot's index. The index is fixed per slot, but
            // the entry is looked up again when clicked.
            holder.menu1Layout.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    AnalyticsTracker.trackEvent(
                            "203010600600010001",
                            "商学院主页-icon-点击"
                    );
                    // The extras keys business_school_category_id and
                    // business_school_category_title carry the entry's category ID and name to
                    // BusinessSchoolCategoryActivity.
                    Intent intent = new Intent(context, BusinessSchoolCategoryActivity.class);
                    intent.putExtra("business_school_category_id", ((BizSchoolBean.SchoolMenu) data.getButtonConfig().get(0)).getCategoryId());
                    intent.putExtra("business_school_category_title", ((BizSchoolBean.SchoolMenu) data.getButtonConfig().get(0)).getName());
                    context.startActivity(intent);
                }
            });

            // Reached only with at least two entries; the second slot uses index 1.
            if (1 < data.getButtonConfig().size()) {
                holder.menu2Layout.setVisibility(View.VISIBLE);
                holder.menu2Image.setImageURL(((BizSchoolBean.SchoolMenu) data.getButtonConfig().get(1)).getImageUrl());
                holder.menu2Title.setText(StringUtils.nullToEmpty(((BizSchoolBean.SchoolMenu) data.getButtonConfig().get(1)).getName()));
                holder.menu2Layout.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        AnalyticsTracker.trackEvent(
                                "203010600600010002",
                                "商学院主页-icon-点击"
                        );
                        Intent intent = new Intent(context, BusinessSchoolCategoryActivity.class);
                        intent.putExtra("business_school_category_id", ((BizSchoolBean.SchoolMenu) data.getButtonConfig().get(1)).getCategoryId());
                        intent.putExtra("business_school_category_title", ((BizSchoolBean.SchoolMenu) data.getButtonConfig().get(1)).getName());
                        context.startActivity(intent);
                    }
                });

                // The third slot uses index 2 and needs at least three entries.
                if (2 < data.getButtonConfig().size()) {
                    holder.menu3Layout.setVisibility(View.VISIBLE);
                    holder.menu3Image.setImageURL(((BizSchoolBean.SchoolMenu) data.getButtonConfig().get(2)).getImageUrl());
                    holder.menu3Title.setText(StringUtils.nullToEmpty(((BizSchoolBean.SchoolMenu) data.getButtonConfig().get(2)).getName()));
                    holder.menu3Layout.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            AnalyticsTracker.trackEvent(
                                    "203010600600010003",
                                    "商学院主页-icon-点击"
                            );
                            Intent intent = new Intent(context, BusinessSchoolCategoryActivity.class);
                            intent.putExtra("business_school_category_id", ((BizSchoolBean.SchoolMenu) data.getButtonConfig().get(2)).getCategoryId());
                            intent.putExtra("business_school_category_title", ((BizSchoolBean.SchoolMenu) data.getButtonConfig().get(2)).getName());
                            context.startActivity(intent);
                        }
                    });

                    // The fourth and last slot uses index 3; any entries past the fourth have no
                    // slot.
                    if (3 < data.getButtonConfig().size()) {
                        holder.menu4Layout.setVisibility(View.VISIBLE);
                        holder.menu4Image.setImageURL(((BizSchoolBean.SchoolMenu) data.getButtonConfig().get(3)).getImageUrl());
                        holder.menu4Title.setText(StringUtils.nullToEmpty(((BizSchoolBean.SchoolMenu) data.getButtonConfig().get(3)).getName()));
                        holder.menu4Layout.setOnClickListener(new OnNoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                AnalyticsTracker.trackEvent(
                                        "203010600600010004",
                                        "商学院主页-icon-点击"
                                );
                                Intent intent = new Intent(context, BusinessSchoolCategoryActivity.class);
                                intent.putExtra("business_school_category_id", ((BizSchoolBean.SchoolMenu) data.getButtonConfig().get(3)).getCategoryId());
                                intent.putExtra("business_school_category_title", ((BizSchoolBean.SchoolMenu) data.getButtonConfig().get(3)).getName());
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        holder.menu4Layout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.menu3Layout.setVisibility(View.INVISIBLE);
                    holder.menu4Layout.setVisibility(View.INVISIBLE);
                }
            } else {
                // Unused slots are made INVISIBLE rather than GONE, so the filled slots keep their
                // places in the row.
                holder.menu2Layout.setVisibility(View.INVISIBLE);
                holder.menu3Layout.setVisibility(View.INVISIBLE);
                holder.menu4Layout.setVisibility(View.INVISIBLE);
            }
        } else {
            // An empty or missing button list hides all four slots; the banner above is handled
            // independently of it.
            holder.menu1Layout.setVisibility(View.INVISIBLE);
            holder.menu2Layout.setVisibility(View.INVISIBLE);
            holder.menu3Layout.setVisibility(View.INVISIBLE);
            holder.menu4Layout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TopMenuViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // One header row once data is set, none before.
        return data == null ? 0 : 1;
    }


    /**
     * Caches the banner and the four menu slots, each a container, icon and title, looked up once
     * per inflated row.
     */
    static class TopMenuViewHolder extends RecyclerView.ViewHolder {
        BFImageView bannerImage;
        LinearLayout menu1Layout;
        BFImageView menu1Image;
        TextView menu1Title;
        LinearLayout menu2Layout;
        BFImageView menu2Image;
        TextView menu2Title;
        LinearLayout menu3Layout;
        BFImageView menu3Image;
        TextView menu3Title;
        LinearLayout menu4Layout;
        BFImageView menu4Image;
        TextView menu4Title;


        TopMenuViewHolder(View itemView) {
            super(itemView);
            bannerImage = (BFImageView) itemView.findViewById(R.id.business_school_top_menu_item_bg_image);
            menu1Layout = (LinearLayout) itemView.findViewById(R.id.business_school_top_menu_item_menu_1);
            menu1Image = (BFImageView) itemView.findViewById(R.id.business_school_top_menu_item_menu_1_image);
            menu1Title = (TextView) itemView.findViewById(R.id.business_school_top_menu_item_menu_1_title);
            menu2Layout = (LinearLayout) itemView.findViewById(R.id.business_school_top_menu_item_menu_2);
            menu2Image = (BFImageView) itemView.findViewById(R.id.business_school_top_menu_item_menu_2_image);
            menu2Title = (TextView) itemView.findViewById(R.id.business_school_top_menu_item_menu_2_title);
            menu3Layout = (LinearLayout) itemView.findViewById(R.id.business_school_top_menu_item_menu_3);
            menu3Image = (BFImageView) itemView.findViewById(R.id.business_school_top_menu_item_menu_3_image);
            menu3Title = (TextView) itemView.findViewById(R.id.business_school_top_menu_item_menu_3_title);
            menu4Layout = (LinearLayout) itemView.findViewById(R.id.business_school_top_menu_item_menu_4);
            menu4Image = (BFImageView) itemView.findViewById(R.id.business_school_top_menu_item_menu_4_image);
            menu4Title = (TextView) itemView.findViewById(R.id.business_school_top_menu_item_menu_4_title);
        }
    }
}
