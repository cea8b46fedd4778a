/*
 * Implements ErrorPageView as a layout with an icon, two tip lines and a reload button. The
 * constructor inflates the layout into this view and wires the button. networkErrorOrNot then
 * fills the icon and texts from an error code. A button tap goes through retry to the refresh
 * listener, and getView hands this layout to the host.
 */
package com.prilafen.hhmall.wiget;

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

/**
 * Error page for ErrorPageView. It shows a system error or a network error depending on the code
 * it is given.
 */
@NBSInstrumented
public class DefaultErrorPageView extends LinearLayout implements View.OnClickListener, ErrorPageView {

    private Context mContext;

    private ImageView mLogoIv;
    private TextView mMainTipsTv;
    private TextView mSubTipsTv;
    private TextView mButtonTv;
    private TextView mNetworkTv;
    private TextView mDiscussErrorTv;

    private boolean mRefresh = false;

    public DefaultErrorPageView(Context context) {
        this(context, null);
    }

    public DefaultErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as root adds the layout's views as children, so the lookups below
        // search that inflated tree.
        View view = View.inflate(mContext, R.layout.hh_common_ui_net_error, this);
        mLogoIv = (ImageView) view.findViewById(R.id.iv_error_logo);
        mButtonTv = (TextView) view.findViewById(R.id.bt_reload);
        mMainTipsTv = (TextView) view.findViewById(R.id.tv_main_tips);
        mSubTipsTv = (TextView) view.findViewById(R.id.tv_sub_tips);
        mButtonTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.bt_reload) {
            retry();
        }
      NBSActionInstrumentation.onClickEventExit();
    }

    private ErrorPageView.OnRefreshListener mOnRefreshBtnClickListener;

    @Override
    public void setOnRefreshListener(ErrorPageView.OnRefreshListener listener) {
        mOnRefreshBtnClickListener = listener;
    }

    /**
     * Public, so a reload can start from code as well as from the button; does nothing until a
     * listener is set.
     */
    public void retry() {
        if (mOnRefreshBtnClickListener != null) {
            mOnRefreshBtnClickListener.onRefresh();
        }
    }

    @Override
    public void networkErrorOrNot(int errorCode) {
        // A positive code, e.g. 500, counts as a system error and is formatted into the main tip.
        // Zero or a negative code counts as a network error, and the code goes to the sub tip
        // format instead.
        if (errorCode > 0) {
            mLogoIv.setBackgroundResource(R.drawable.icon_system_error);
            mMainTipsTv.setText(mContext.getString(R.string.lib_no_data_error, errorCode));
            mSubTipsTv.setText(mContext.getString(R.string.lib_no_data_try_again));
            mButtonTv.setText(getResources().getString(R.string.lib_try_again));
            mRefresh = true;
        } else {
            mLogoIv.setBackgroundResource(R.drawable.icon_net_error);
            mMainTipsTv.setText(mContext.getString(R.string.lib_network_error_big_hint));
            mSubTipsTv.setText(mContext.getString(R.string.lib_network_error_small_hint, errorCode));
            mButtonTv.setText(getResources().getString(R.string.lib_try_again));
            mRefresh = false;
        }
    }

    @Override
    public View getView() {
        // Returns the layout itself, so the host adds it directly.
        return this;
    }

    public void report() {

    }
}
