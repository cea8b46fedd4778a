/*
 * Second empty-state page with its own layout and button labels. It passes clicks on the reload
 * button to the refresh listener set through setOnRefreshListener rather than choosing an action
 * itself.
 */
package com.prilafen.hhmall.ugc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.view.ErrorPageView;

import com.prilafen.hhmall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class UgcErrorPageView2 extends LinearLayout implements View.OnClickListener, ErrorPageView {

    private ImageView mLogoIv;
    private TextView mButtonTv, mMainTipsTv, mSubTipsTv, mDiscussErrorTv, mNetworkTv;
    private OnRefreshListener mOnRefreshBtnClickListener;
    private Context mContext;
    private boolean mRefresh = false;

    public UgcErrorPageView2(Context context) {
        this(context, null);
    }

    public UgcErrorPageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Attaching to this as root makes the returned view this, so the lookups search the
        // inflated children.
        View view = View.inflate(mContext, R.layout.hh_ugc_ui_no_data2, this);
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
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.bt_reload) {
            // The listener is called without a check, so setOnRefreshListener must have been
            // called before the button can be clicked.
            mOnRefreshBtnClickListener.onRefresh();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mOnRefreshBtnClickListener = listener;
    }

    @Override
    public void networkErrorOrNot(int flag) {
        // Flag 0 shows the publish label and any other value shows the browse label. The icon is
        // the same in both cases, and the click still goes only to the refresh listener.
        if (flag == 0) {
            mLogoIv.setBackgroundResource(R.drawable.icon_topic_empty_state);
            mButtonTv.setText("发布心得");
            mRefresh = false;
        } else {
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
