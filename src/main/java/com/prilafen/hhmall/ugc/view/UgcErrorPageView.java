/*
 * Empty-state page implementing the base ErrorPageView: it inflates a layout with a logo, tip text
 * and one button. networkErrorOrNot sets the button label and a mode flag, and onClick reads that
 * flag to choose between posting an event bus message and opening PublishTopicActivity. By default
 * the button opens the publish screen, so networkErrorOrNot must run first for the button to post
 * the event.
 */
package com.prilafen.hhmall.ugc.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.view.ErrorPageView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.ugc.PublishTopicActivity;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class UgcErrorPageView extends LinearLayout implements View.OnClickListener, cn.prilafen.android.lib.base.view.ErrorPageView {

    private ImageView mLogoIv;
    private TextView mButtonTv, mMainTipsTv, mSubTipsTv, mDiscussErrorTv, mNetworkTv;
    private OnRefreshListener mOnRefreshBtnClickListener;
    private Context mContext;
    private boolean mRefresh = false;

    public UgcErrorPageView(Context context) {
        this(context, null);
    }

    public UgcErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflating with this as root attaches the layout to this LinearLayout, so the returned
        // view is this and the lookups search its children.
        View view = View.inflate(mContext, R.layout.hh_ugc_ui_no_data, this);
        mLogoIv = (ImageView) view.findViewById(R.id.iv_error_logo);
        mButtonTv = (TextView) view.findViewById(R.id.bt_reload);
        mMainTipsTv = (TextView) view.findViewById(R.id.tv_main_tips);
        mButtonTv.setOnClickListener(this);
    }

    public void retry() {

    }

    public void report() {

    }

    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the handler and must stay paired.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.bt_reload) {
            // True after networkErrorOrNot with a non-zero flag; in that case the click posts
            // EventbusBean(14) instead of opening the publish screen.
            if (mRefresh) {
                EventbusBean event = new EventbusBean(14);
                EventBus.getDefault().post(event);
            } else {
                Intent intent = new Intent(getContext(), PublishTopicActivity.class);
                mContext.startActivity(intent);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mOnRefreshBtnClickListener = listener;
    }

    @Override
    public void networkErrorOrNot(int flag) {
        // Only 0 selects the publish prompt. Any other value, such as 1 or -1, selects the browse
        // prompt and also records an analytics event on every call.
        if (flag == 0) {
            mLogoIv.setBackgroundResource(R.drawable.icon_topic_empty_state);
            mButtonTv.setText("+ 发布第一篇心得");
            mRefresh = false;
        } else {
            AnalyticsTracker.trackEvent("102010000400450000", "社群-我的-我赞过的-逛逛");
            mLogoIv.setBackgroundResource(R.drawable.icon_topic_empty_state);
            mButtonTv.setText("去逛一逛");
            mRefresh = true;
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
