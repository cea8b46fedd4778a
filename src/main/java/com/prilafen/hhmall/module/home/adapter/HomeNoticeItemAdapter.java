/*
 * Shows the home page notices as one row whose vertical text view cycles through the whole notice
 * list. setNoticeList only stores the list and does not notify, so the host has to refresh the
 * adapter before getItemCount's change between 0 and 1 takes effect. Binding hands the full list
 * to the view and wires an item click that logs analytics and then opens the tapped notice's web
 * page through openNotice.
 */
package com.prilafen.hhmall.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.HomeNoticeBean;
import com.prilafen.hhmall.ui.H5BrowserActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.utils.CollectionUtils;
import com.prilafen.hhmall.wiget.VerticalTextView;

import java.util.List;

/**
 * 公告
 */
public class HomeNoticeItemAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter {
    private Context context;
    /**
     * Read both when binding and later inside openNotice at click time, so if the list is replaced
     * after binding, the new list decides which notice a tap opens.
     */
    private List<HomeNoticeBean.NoticeContentBean> noticeList;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((NoticeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HomeNoticeItemAdapter(Context context) {
        this.context = context;
    }

    public void setNoticeList(List<HomeNoticeBean.NoticeContentBean> noticeList) {
        this.noticeList = noticeList;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One view spans the whole section, matching the single row that getItemCount reports.
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        return layoutHelper;
    }

    public NoticeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hh_home_notice_item_layout, parent, false);
        return new NoticeViewHolder(view);
    }

    public void bindItemViewHolder(NoticeViewHolder holder, final int position) {
        // The row position is ignored here: the view gets every notice, and the listener's own
        // position argument names the notice that was tapped.
        holder.bannerTextView.setData(noticeList);
        AnalyticsTracker.trackViewClick(holder.itemView, "203010400100180000", "公告");
        holder.bannerTextView.setOnItemClickListener(new VerticalTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AnalyticsTracker.setUserId("102010000100060000");
                AnalyticsTracker.trackEvent("203010400100180000", "公告-点击");
                openNotice(position);
            }
        });
    }

    private void openNotice(int position) {
        // Drops a tap that arrives while no list has been set.
        if (noticeList == null) {
            return;
        }
        // Wraps an index past the end back into range; with 3 notices, a reported index of 5
        // becomes 5 % 3 = 2.
        if(position >= noticeList.size()){
            position = position % noticeList.size();
        }
        HomeNoticeBean.NoticeContentBean noticeContentBean = noticeList.get(position);
        // A net type of 3 selects the first base address and any other value selects the second;
        // both put the notice ID into the path and pass hideNavigation=1.
        if (AppPrefs.getNetType() == 3) {
            H5BrowserActivity.start(context, String.format("https://staging.shop.example/smm/app/notice/%d?hideNavigation=1", noticeContentBean.getNoticeId()));
        } else {
            H5BrowserActivity.start(context, String.format("https://shop.example/smm/app/notice/%d?hideNavigation=1", noticeContentBean.getNoticeId()));
        }
    }

    @Override
    public int getItemCount() {
        // One row when there are notices, none when the list is null or empty.
        return !CollectionUtils.isEmpty(noticeList) ? 1 : 0;
    }

    static class NoticeViewHolder extends RecyclerView.ViewHolder {
        VerticalTextView bannerTextView;

        NoticeViewHolder(View view) {
            super(view);
            bannerTextView = (VerticalTextView) view.findViewById(R.id.banner_text_view);
        }
    }
}
