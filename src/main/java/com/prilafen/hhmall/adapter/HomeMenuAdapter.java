/*
 * Renders a grid of menu shortcuts, five per row on a white background, inside a vlayout list.
 * setBanners replaces the list and refreshes the grid. Each cell shows a banner's title and an
 * image loaded through setGifUrl, and routes to the banner's redirect URL when tapped. Every tap
 * sends a fixed analytics event. A tap whose URL matches one of four listed strings also sends a
 * click statistic code tied to that string.
 */
package com.prilafen.hhmall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.BannerBean;
import com.prilafen.hhmall.app.StatEventHelper;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.CollectionUtils;
import cn.prilafen.android.lib.base.router.PageRouter;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class HomeMenuAdapter extends DelegateAdapter.Adapter {

    private Context context;
    private List<BannerBean> banners;

    public HomeMenuAdapter(Context context) {
        this.context = context;
    }

    public void setBanners(List<BannerBean> banners) {
        // The list is kept as given and read again at bind and click time, so direct edits to it
        // show only after a refresh.
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMenuItem((MenuViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // There are five columns. With auto-expand off, a short last row keeps the normal cell
        // width instead of stretching; for example, seven banners give one full row of five and a
        // row of two same-width cells.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(5);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setBgColor(Color.WHITE);

        return gridLayoutHelper;
    }

    public MenuViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.menu_item_title_img, parent, false);
        return new MenuViewHolder(itemView);
    }

    /**
     * The position is final so the listener can read banners.get(position) at click time, which
     * requires the list to still hold that index.
     */
    public void bindMenuItem(MenuViewHolder holder, final int position) {
        holder.title.setText(banners.get(position).title);
        holder.image.setGifUrl(banners.get(position).imgUrl);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // This event is sent on every tap, before the URL is checked, so it is sent even
                // when the URL is empty.
                AnalyticsTracker.trackEvent("203010400100180000", "公告-点击");
                String url = banners.get(position).redirectUrl;
                // An empty or null URL does nothing beyond the generic event.
                if (!TextUtils.isEmpty(url)) {
                    PageRouter.route(context, url);
                    // Routing runs first. The switch then adds a statistic only for an exact match
                    // with one of the listed strings; any other URL adds none.
                    switch (url) {
                        case "hhmall://hybrid/page/invitemembers":
                            StatEventHelper.trackClickEvent("0010001001");
                            break;
                        case "hhmall://hybrid/page/populargoods":
                            StatEventHelper.trackClickEvent("0010001003");
                            break;
                        case "hhmall://hybrid/page/allgoods":
                            StatEventHelper.trackClickEvent("0010001002");
                            break;
                        case "https://staging.mall.example/smmwww.baidu.com":
                            StatEventHelper.trackClickEvent("0010001004");
                            break;
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty banner list gives zero cells.
        return CollectionUtils.isEmpty(banners) ? 0 : banners.size();
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        BFImageView image;
        TextView title;

        private MenuViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.home_menu_root);
            image = (BFImageView) itemView.findViewById(R.id.menu_item_img);
            title = (TextView) itemView.findViewById(R.id.menu_item_title);
        }
    }
}
