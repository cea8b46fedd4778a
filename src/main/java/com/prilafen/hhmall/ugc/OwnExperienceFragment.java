/*
 * Shows a refreshable, paged feed of topics interleaved with experience posts, under a banner and
 * a type switch, all held in four stacked adapters. initData resets paging and a generation
 * counter, then fetches the banner and calls getExperienceList. That method's topic reply is
 * passed to getTopicList, which fetches the matching page of posts and builds the mixed rows for
 * the list adapter. Each data callback compares its captured generation with loadGeneration, so
 * replies from before a reset are dropped. Scrolling fades the publish button out and back in, and
 * a like tap goes through zan, which allows one request at a time.
 */
package com.prilafen.hhmall.ugc;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.BindView;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallFragment;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.ugc.adapter.UgcExperienceBannerItemAdapter;
import com.prilafen.hhmall.ugc.adapter.UgcExperienceTopicListAdapter;
import com.prilafen.hhmall.ugc.adapter.UgcExperienceTopicSearchAdapter;
import com.prilafen.hhmall.ugc.adapter.UgcExperienceTopicSwitchAdapter;
import com.prilafen.hhmall.ugc.bean.BannerBean;
import com.prilafen.hhmall.ugc.bean.ExperienceBean;
import com.prilafen.hhmall.ugc.bean.TopicAndExperienceBean;
import com.prilafen.hhmall.ugc.bean.TopicBean;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OwnExperienceFragment extends BaseHhMallFragment {
    /**
     * Posts requested per page; getTopicList splits a full page into 8 rows under each of the two
     * topics.
     */
    public static final int E_PAGE_SIZE = 16;
    /**
     * Topics requested per page, so for the same page the topic start is page*2 while the post
     * start is page*16.
     */
    public static final int TOPIC_PAGE_SIZE = 2;
    @BindView(R.id.recylerV)
    RecyclerView recylerV;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.publish)
    TextView publish;
    private UgcExperienceTopicSearchAdapter ugcExperienceTopicSearchAdapter;
    private UgcExperienceBannerItemAdapter ugcExperienceBannerItemAdapter;
    private UgcExperienceTopicSwitchAdapter ugcExperienceTopicSwitchAdapter;
    private UgcExperienceTopicListAdapter ugcExperienceTopicListAdapter;
    private VirtualLayoutManager virtualLayoutManager;
    /**
     * Current feed type, sent as the type parameter of the post request; starts at 1 and is
     * replaced by each initData call.
     */
    private int type = 1;
    /**
     * Cleared after the first successful post page, so the delayed 40dp nudge scroll runs once per
     * fragment instance.
     */
    private boolean isFirst=true;
    /**
     * Zero-based page shared by both requests; it only advances when a post page with rows
     * arrives, so a failed or empty load retries the same page.
     */
    private int page;
    /**
     * Bumped by every initData; callbacks compare their captured copy with it and drop results
     * that belong to an earlier reset.
     */
    private int loadGeneration;
    /**
     * Total post rows added since the last reset, compared with the server count to stop
     * load-more.
     */
    private int experienceRowCount;
    /**
     * Last fade started on publish; the scroll listener checks it so a new fade never starts while
     * one is running.
     */
    AlphaAnimation alphaAnimation;

    /**
     * Scratch list built for each post page and handed to the list adapter; it is emptied and
     * refilled on every page.
     */
    List<TopicAndExperienceBean> topicAndExperienceBeans;


    @Override
    protected String getTracePageId() {
        return "2030105003";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_own_experience;
    }

    @Override
    protected void initEventAndData(View view) {
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()).setShowBezierWave(false));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);//is enable loadmore
        // Pull-to-refresh restarts from page 0 with the current type, while load-more continues at
        // the current page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData(type);


            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getExperienceList();
            }

        });
        virtualLayoutManager=new VirtualLayoutManager(getContext());
        DelegateAdapter delegateAdapter=new DelegateAdapter(virtualLayoutManager,false);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recylerV.setRecycledViewPool(viewPool);

        ugcExperienceTopicSearchAdapter=new UgcExperienceTopicSearchAdapter(getContext());
        ugcExperienceBannerItemAdapter=new UgcExperienceBannerItemAdapter(getContext());
        ugcExperienceTopicSwitchAdapter=new UgcExperienceTopicSwitchAdapter(getContext());
        ugcExperienceTopicListAdapter=new UgcExperienceTopicListAdapter(getContext());
        // The order of adds sets the order of the sections in the list, top to bottom, since
        // DelegateAdapter lays its adapters out in sequence.
        mAdapters.add(ugcExperienceTopicSearchAdapter);
        mAdapters.add(ugcExperienceBannerItemAdapter);
        mAdapters.add(ugcExperienceTopicSwitchAdapter);
        mAdapters.add(ugcExperienceTopicListAdapter);
        delegateAdapter.setAdapters(mAdapters);
        recylerV.setLayoutManager(virtualLayoutManager);
        recylerV.setAdapter(delegateAdapter);
        // Picking a tab reloads the feed from the start, with the tapped position as the new type.
        ugcExperienceTopicSwitchAdapter.setOnClickListener(new UgcExperienceTopicSwitchAdapter.onClickListener() {
            @Override
            public void onItemClick(int pos) {
                initData(pos);
            }
        });

        // Logs an analytics event and opens the publish screen; the no-double-click listener
        // filters repeated taps.
        publish.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AnalyticsTracker.trackEvent("203010500300090000", "\u5fc3\u5f97-\u53d1\u5e03\u5fc3\u5f97");
                Intent intent=new Intent(getContext(),PublishTopicActivity.class);
                startActivity(intent);
            }
        });

        // Scrolling the content up (dy > 0) fades the publish button out over 500 ms and marks it
        // GONE at the end; any other scroll, including dy == 0, fades it back in if it is GONE.
        recylerV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                if (dy > 0) {
                    // 向上滑动，边渐变边隐藏
                    if (null!=alphaAnimation&&alphaAnimation.hasStarted()&&!alphaAnimation.hasEnded()){
                        // While a fade is still running, scroll events are ignored, so a change of
                        // direction waits until the current fade ends.
                        return;
                    }
                    // The button stays VISIBLE during the fade-out and only becomes GONE in
                    // onAnimationEnd, which the running-fade guard relies on.
                    if (publish.getVisibility()==View.VISIBLE){
                        alphaAnimation = new AlphaAnimation(1.0f,0.0f);
                        alphaAnimation.setDuration(500);
                        publish.startAnimation(alphaAnimation);
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                publish.setVisibility(View.GONE);
                                // Resetting marks the animation as not started, so the
                                // running-fade guard lets the next scroll through.
                                alphaAnimation.reset();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                } else {
                    // 向下滑动，边渐变边显示
                    if (null!=alphaAnimation&&alphaAnimation.hasStarted()&&!alphaAnimation.hasEnded()){
                        return;
                    }
                    // Only a hidden button is faded in; a visible one needs no animation.
                    if (publish.getVisibility()==View.GONE){
                        alphaAnimation = new AlphaAnimation(0.0f,1.0f);
                        alphaAnimation.setDuration(500);
                        publish.startAnimation(alphaAnimation);
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                publish.setVisibility(View.VISIBLE);
                                alphaAnimation.reset();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }


            }
        });

        // Taps are logged and forwarded to zan only when no like request is in flight; zanFlag 0
        // leads zan to set the like flag and add one to the count, any other value to undo them.
        ugcExperienceTopicListAdapter.setOnItemZanClickListener(new UgcExperienceTopicListAdapter.OnItemZanClickListener() {
            @Override
            public void onItemZanClick(int position,long id,int zanFlag,long authorId) {

                    if (!isZaning) {
                        if (zanFlag==0) {
                            AnalyticsTracker.trackEvent("102010000400220000", "\u5fc3\u5f97-\u8d5e");
                        }else{
                            AnalyticsTracker.trackEvent("102010000400320000", "\u5fc3\u5f97-\u53d6\u6d88\u8d5e");
                        }
                        zan(position,id,zanFlag,authorId);
                    }


            }
        });


        // The first load runs as soon as the views are wired, with the initial type 1.
        initData(type);
    }

    /**
     * Initialised when the fragment is constructed, so it exists before initEventAndData adds the
     * four adapters.
     */
    private List<DelegateAdapter.Adapter> mAdapters=new ArrayList<>();

    /**
     * Resets the page, row count and list, then reloads the banner and the first page. Calling it
     * while requests are in flight is allowed, because the bumped generation makes their replies
     * be ignored.
     */
    public void initData(int type){
        this.type=type;
        page = 0;
        loadGeneration++;
        experienceRowCount = 0;
        topicAndExperienceBeans = null;
        if (null != topicAndExperienceBeans) {
            topicAndExperienceBeans.clear();
        }
        if (null!=ugcExperienceTopicListAdapter){
            ugcExperienceTopicListAdapter.clear();
            ugcExperienceTopicListAdapter.setType(type);
        }
        // Load-more may have been turned off when the previous list ran out, so every reset turns
        // it back on.
        refreshLayout.setEnableLoadmore(true);//is enable loadmore

        // The banner and post requests run independently, and the banner reply does not check the
        // generation.
        getBanner();
        getExperienceList();


    }

    /**
     * Requests the banner with a fixed page type and passes a non-null reply to the banner
     * adapter; on error the previous banner stays.
     */
    public void getBanner(){
        Map<String,Object> params=new HashMap<>();
        params.put("pageType",1002);
        HhMallWorkManager.startRequest(getActivity(), MainApi.noteBanner, params, new ResultCallback<BannerBean>() {
            @Override
            public void onSuccess(BannerBean data, boolean fromCache) {
                if (data==null){
                    return;
                }
                ugcExperienceBannerItemAdapter.setData(data);
            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }

    @Override
    protected void lazyLoadData() {

    }

    /**
     * Retrying from the error view reloads from page 0 with the current type.
     */
    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        initData(type);
    }



    /**
     * First step of a page load: asks for two topics starting at page*2, for example start 2 on
     * page 1, then hands the reply to getTopicList. A stale reply stops the chain, and an error
     * only ends the spinners without advancing page.
     */
    public void getExperienceList(){
        Map<String,Object> params=new HashMap<>();
        params.put("start", page*TOPIC_PAGE_SIZE);
        params.put("limit", TOPIC_PAGE_SIZE);
        final int generation = loadGeneration;
        HhMallWorkManager.startRequest(getActivity(), MainApi.topicList, params, new ResultCallback<TopicBean>() {
            @Override
            public void onSuccess(TopicBean data, boolean fromCache) {
                if (generation != loadGeneration) {
                    return;
                }
                getTopicList(data);

            }

            @Override
            public void onError(ApiError error) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();

            }
        });
    }

    /**
     * Second step: asks for 16 posts of the current type starting at page*16 and merges them with
     * the topics passed in. The generation is read again here, so a reset between the two requests
     * also discards this reply.
     */
    public void getTopicList(final TopicBean data){
        Map<String,Object> params=new HashMap<>();
        params.put("type",type);
        params.put("start", page*E_PAGE_SIZE);
        params.put("limit", E_PAGE_SIZE);
        final int generation = loadGeneration;

        HhMallWorkManager.startRequest(getActivity(), MainApi.noteList, params, new ResultCallback<ExperienceBean>() {
            @Override
            public void onSuccess(ExperienceBean data1, boolean fromCache) {
                if (generation != loadGeneration) {
                    return;
                }

                // These run before the other early returns, so every current request reaches
                // both calls.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Nothing is added and page stays put when the posts are missing or empty, even if
                // topics came back.
                if (data1 == null) {
                    return;
                }
                if (data.getCount()==0&&data1.getCount()==0){
                    return;
                }
                if (data1.getCount() == 0) {
                    return;
                }
                if (data1.getRows().size() == 0) {
                    return;
                }


                // The list is emptied before each page, so it holds only this page's rows when
                // passed to addData.
                if (null == topicAndExperienceBeans) {
                    topicAndExperienceBeans = new ArrayList<>();
                } else {
                    topicAndExperienceBeans.clear();
                }


                // Worked cases with two topics A and B: 5 posts give A then all 5 posts, and the
                // loop stops, so B is not shown; 12 posts give A with posts 0 to 7, then B with
                // posts 8 to 11; 16 posts give A with 0 to 7 and B with 8 to 15.
                if (null!=data&&data.getCount()!=0){//两个都有数据

                    // each topic is followed by its share of the experience rows, 8 per topic
                    int topicRows = 0;
                    for (int i = 0; i < data.getRows().size(); i++) {
                        TopicAndExperienceBean topicAndExperienceBean = new TopicAndExperienceBean();
                        topicAndExperienceBean.setType(0);
                        topicAndExperienceBean.setTopicRowBean(data.getRows().get(i));
                        topicAndExperienceBeans.add(topicAndExperienceBean);
                        topicRows++;

                        // Fewer than 9 posts all go under the first topic.
                        if (data1.getRows().size()<9){
                            for (int j = 0; j < data1.getRows().size(); j++) {
                                TopicAndExperienceBean experienceRowsBean = new TopicAndExperienceBean();
                                experienceRowsBean.setType(1);
                                experienceRowsBean.setExperienceRowBean(data1.getRows().get(j));
                                topicAndExperienceBeans.add(experienceRowsBean);
                            }
                            break;
                        }else if (data1.getRows().size()<E_PAGE_SIZE){

                            if (i==0){
                                for (int j = 0; j < 8; j++) {
                                    TopicAndExperienceBean experienceRowsBean = new TopicAndExperienceBean();
                                    experienceRowsBean.setType(1);
                                    experienceRowsBean.setExperienceRowBean(data1.getRows().get(j));
                                    topicAndExperienceBeans.add(experienceRowsBean);
                                }
                            }else{
                                for (int j = 8; j < data1.getRows().size(); j++) {
                                    TopicAndExperienceBean experienceRowsBean = new TopicAndExperienceBean();
                                    experienceRowsBean.setType(1);
                                    experienceRowsBean.setExperienceRowBean(data1.getRows().get(j));
                                    topicAndExperienceBeans.add(experienceRowsBean);
                                }
                            }

                        }else{
                            // A full page of 16 gives topic i the slice from i*8 up to (i+1)*8.
                            for (int j = i*8; j < (i+1)*8; j++) {
                                TopicAndExperienceBean experienceRowsBean = new TopicAndExperienceBean();
                                experienceRowsBean.setType(1);
                                experienceRowsBean.setExperienceRowBean(data1.getRows().get(j));
                                topicAndExperienceBeans.add(experienceRowsBean);
                            }
                        }
                    }
                    // rows not placed under a topic, such as when fewer topics came back, follow
                    // the last topic
                    for (int j = topicAndExperienceBeans.size() - topicRows; j < data1.getRows().size(); j++) {
                        TopicAndExperienceBean experienceRowsBean = new TopicAndExperienceBean();
                        experienceRowsBean.setType(1);
                        experienceRowsBean.setExperienceRowBean(data1.getRows().get(j));
                        topicAndExperienceBeans.add(experienceRowsBean);
                    }



                }else if (null!=data&&data.getCount()==0){
                    // With no topics, the posts are listed alone in server order.
                    for (int i = 0; i < data1.getRows().size(); i++) {
                        TopicAndExperienceBean experienceRowsBean = new TopicAndExperienceBean();
                        experienceRowsBean.setType(1);
                        experienceRowsBean.setExperienceRowBean(data1.getRows().get(i));
                        topicAndExperienceBeans.add(experienceRowsBean);
                    }
                }

                // Page advances only here, after rows were built, so the next topic request and
                // the next post request move forward together.
                page++;
                experienceRowCount += data1.getRows().size();
                ugcExperienceTopicListAdapter.addData(topicAndExperienceBeans);
                LogUtils.debug("tag","(topicAndExperienceBeans.size()=>"+topicAndExperienceBeans.size()+"===>"+(data1.getCount()+page));
                // After the first page, waits 1 s and scrolls down 40dp; the context check skips
                // the scroll when the fragment is no longer attached.
                if (isFirst){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getContext()!=null){
                                recylerV.smoothScrollBy(0,AppUtils.dpToPx(getContext(),40));
                            }

                        }
                    },1000);//延时执行
                    isFirst=false;
                }
                // The experience rows held so far are compared with the server count. Example:
                // after 2 full pages 32 rows are held. If the server count is 32 or less,
                // load-more is turned off.
                if (experienceRowCount>=data1.getCount()) {
                    refreshLayout.setEnableLoadmore(false);
                }

            }

            @Override
            public void onError(ApiError error) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();

            }
        });
    }

    /**
     * Set while a like request is in flight; cleared on success, on error and on a stale reply.
     */
    boolean isZaning=false;
    /**
     * Sends operType 1 when zanFlag is 0 and 5 otherwise, with the content and owner ids. On
     * success it flips the row's like flag, moves its count by one and redraws the list. position
     * must index a post row in the adapter's data, since getExperienceRowBean is read there.
     */
    public void zan(final int position,long id,int zanFlag,long authorId) {
        if (isZaning) {
            return;
        }
        Map<String, Object> params = new HashMap<>();

        params.put("contentId", id);
        if (zanFlag==0) {
            params.put("operType", 1);
        } else {
            params.put("operType", 5);
        }
        params.put("ownerId",authorId);

        isZaning = true;
        final int generation = loadGeneration;
        HhMallWorkManager.startRequest(getActivity(), MainApi.contentNumsAdd, params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean fromCache) {
                // After a reset, position may point at a different row, so the local update is
                // skipped, but the in-flight flag is still cleared.
                if (generation != loadGeneration) {
                    isZaning = false;
                    return;
                }
                if (zanFlag == 0) {
                    ugcExperienceTopicListAdapter.getData().get(position).getExperienceRowBean().setLikeFlag(1);
                    ugcExperienceTopicListAdapter.getData().get(position).getExperienceRowBean().setLikeNum(ugcExperienceTopicListAdapter.getData().get(position).getExperienceRowBean().getLikeNum() + 1);
                } else {
                    ugcExperienceTopicListAdapter.getData().get(position).getExperienceRowBean().setLikeFlag(0);
                    ugcExperienceTopicListAdapter.getData().get(position).getExperienceRowBean().setLikeNum(ugcExperienceTopicListAdapter.getData().get(position).getExperienceRowBean().getLikeNum() - 1);

                }
                // notifyDataSetChanged redraws every row, not just the tapped one.
                ugcExperienceTopicListAdapter.notifyDataSetChanged();
                isZaning = false;
            }

            @Override
            public void onError(ApiError error) {
                isZaning = false;
            }
        });
    }





}
