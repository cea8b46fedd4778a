/*
 * Shows a list of fans fetched from the MainApi.admirer endpoint with type 1. On lazy load it
 * starts one request for the first ten entries, hides the button, and sets up a vertical
 * RecyclerView with a FansAdapter. On success, the callback appends the returned fans to a shared
 * list, shows the server-supplied title and hands the list to the adapter. If nothing came back it
 * switches to the empty page, and on failure it shows the error page with the error code. Item
 * clicks and long clicks are received but not acted on.
 */
package com.prilafen.hhmall.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.FansAdapter;
import com.prilafen.hhmall.adapter.base.BaseRecyclerAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.model.Admirers;
import com.prilafen.hhmall.model.UnexpiredFansBean;
import com.prilafen.hhmall.net.HhMallWorkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FailedFansFragment extends BaseHhMallFragment implements BaseRecyclerAdapter.OnItemClickListener {

    private FansAdapter fansAdapter;
    /**
     * Collects every fan received; it is created in lazyLoadData and only ever appended to, so
     * repeated loads add to the earlier results.
     */
    private List<Admirers> admirers;//粉丝集合

    @BindView(R.id.recylerV)
    RecyclerView recylerViewFans;
    @BindView(R.id.btn_fans)
    TextView btnFans;
    @BindView(R.id.tv_fans)
    TextView tvFans;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_unexpiredfans;
    }

    @Override
    protected void initEventAndData(View view) {

    }

    @Override
    protected void lazyLoadData() {
        // The callback below reads admirers and fansAdapter, which are created in the following
        // lines, so both must exist by the time a response is delivered.
        loadFans();
        btnFans.setVisibility(View.GONE);
        fansAdapter = new FansAdapter(getContext(), R.layout.item_fans);
        recylerViewFans.setLayoutManager(new LinearLayoutManager(getContext()));
        fansAdapter.setOnItemClickListener(this);
        recylerViewFans.setAdapter(fansAdapter);
        fansAdapter.setMode(1);
        admirers = new ArrayList<>();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 加载失效粉丝
     */
    public void loadFans(){
        // start 0 and limit 10 ask for the first page of ten; the hasNext flag from the response
        // is not used to request further pages.
        Map<String, Object> map = new HashMap<>();
        map.put("type",1);
        map.put("start",0);
        map.put("limit",10);
        HhMallWorkManager.startRequest(getActivity(), MainApi.admirer, map, new ResultCallback<UnexpiredFansBean>() {
            @Override
            public void onSuccess(UnexpiredFansBean data, boolean hasNext) {
                onFansLoaded(data,hasNext);
            }

            @Override
            public void onError(ApiError error) {
                showErrorPage(error.getErrorCode());
            }

            public void onFansLoaded(UnexpiredFansBean unexpiredFansBean,boolean hasNext){
                // A null body or a null list goes straight to the empty page. A non-null but empty
                // list ends there too, because the list is still empty after the append below.
                if (unexpiredFansBean == null||unexpiredFansBean.getAdmirers()==null){
                    showEmptyPageView();
                }else{
                    admirers.addAll(unexpiredFansBean.getAdmirers());
                    if(admirers==null||admirers.size()==0){
                        showEmptyPageView();
                    }else{
                        // The title text comes from the response rather than a local string, so
                        // the header follows whatever the server returns.
                        String msg = unexpiredFansBean.getTitle();
                        tvFans.setText(msg);
                        fansAdapter.setData(admirers);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
