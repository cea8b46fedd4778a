package cn.prilafen.android.user.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.Collections;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.user.adapter.EvaluateOrderTitleAdapter;
import cn.prilafen.android.user.adapter.EvaluateTabPagerAdapter;
import cn.prilafen.android.user.comment.CommentListPresenter;
import cn.prilafen.android.user.model.CommentJsmTextOutput;
import cn.prilafen.android.user.R;
import cn.prilafen.android.user.view.EvaListView;

/**
 * "My reviews": a tab of the items waiting for a review and a tab of the reviews written, each
 * with its count.
 */
public class EvaluateNewOrderActivity extends CommonBaseActivity implements EvaListView, ViewPager.OnPageChangeListener {
    private TextView unCommentTab;
    private TextView commentTab;
    private ViewPager pager;
    private EvaluateTabPagerAdapter pagerAdapter;
    private CommentListPresenter presenter;
    private String evaluateButtonText;
    private boolean resumedOnce;

    @Override
    protected int getContentLayout() {
        return R.layout.user_activity_evaluate_order;
    }

    @Override
    protected void initContentView() {
        RecyclerView title = (RecyclerView) findViewById(R.id.rv_title);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        title.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        delegateAdapter.setAdapters(Collections.<DelegateAdapter.Adapter>singletonList(new EvaluateOrderTitleAdapter(this)));
        title.setAdapter(delegateAdapter);
        unCommentTab = (TextView) findViewById(R.id.tv_tab_uncomment);
        commentTab = (TextView) findViewById(R.id.tv_tab_comment);
        pager = (ViewPager) findViewById(R.id.vp_evaluate);
        pagerAdapter = new EvaluateTabPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        setOnClickListener(unCommentTab, commentTab);
        onPageSelected(0);
    }

    @Override
    protected void initData() {
        presenter = new CommentListPresenter(this, this);
        presenter.loadOrderIconConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showProgressDialog();
        presenter.loadUnCommentCount(0);
        // Coming back from writing a review, the item leaves the "to review" list.
        if (resumedOnce) {
            pagerAdapter.refreshUnCommitView();
        }
        resumedOnce = true;
    }

    /**
     * The text of each item's review button, as configured; null keeps the layout's.
     */
    public String getEvaluateButtonText() {
        return evaluateButtonText;
    }

    @Override
    public void setCommitListCount(int unCommentCount, int commentCount) {
        unCommentTab.setText(getString(R.string.user_eva_tab_uncomment, unCommentCount));
        commentTab.setText(getString(R.string.user_eva_tab_comment, commentCount));
    }

    @Override
    public void updateConfiguration(CommentJsmTextOutput config) {
        if (config.texts != null) {
            evaluateButtonText = config.texts.get("order_list_icon");
        }
    }

    @Override
    public void onClick(View v) {
        pager.setCurrentItem(v == commentTab ? 1 : 0);
    }

    @Override
    public void onPageSelected(int position) {
        unCommentTab.setSelected(position == 0);
        commentTab.setSelected(position == 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
