/*
 * Shows a full-page error state with a logo, a main tip, a sub tip and a reload button, built from
 * a layout inflated into this LinearLayout. networkErrorOrNot switches between a system-error look
 * and a network-error look. A positive code means a system error and is formatted into the main
 * tip; any other code means a network error. A tap on the reload button goes through onClick and
 * retry to the listener given to setOnRefreshListener, so a tap does nothing until a listener is
 * set.
 */
package cn.prilafen.android.stages_search.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.view.ErrorPageView;
import cn.prilafen.android.stages_search.R2;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 网络异常通用处理展示layout
 */
@NBSInstrumented
public class StagesSearchErrorPageView extends LinearLayout implements View.OnClickListener,ErrorPageView {

    private Context mContext;

    private ImageView mLogoIv;
    private TextView mButtonTv;
    private TextView mMainTipsTv;
    private TextView mSubTipsTv;
    private TextView mNetworkTv;
    private TextView mDiscussErrorTv;

    /**
     * Set to true when a system error (positive code) was last shown and to false after a network
     * error; only networkErrorOrNot changes it.
     */
    private boolean mRefresh = false;

    private OnRefreshListener mOnRefreshBtnClickListener;

    public StagesSearchErrorPageView(Context context) {
        this(context, null);
    }

    public StagesSearchErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Inflating with this view as the root attaches the layout's children directly under it,
        // so the lookups below find them here; only the reload button gets a click listener.
        View view = View.inflate(mContext, R2.layout.stages_common_ui_net_error, this);
        mLogoIv = (ImageView)view.findViewById(R2.id.iv_error_logo);
        mButtonTv = (TextView)view.findViewById(R2.id.bt_reload);
        mMainTipsTv = (TextView)view.findViewById(R2.id.tv_main_tips);
        mSubTipsTv = (TextView)view.findViewById(R2.id.tv_sub_tips);
        mButtonTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls wrap the handler body as a pair, so any new
        // branch must still let the exit call run.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R2.id.bt_reload){
            retry();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener onRefreshBtnClickListener) {
        this.mOnRefreshBtnClickListener = onRefreshBtnClickListener;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void retry() {
        if(mOnRefreshBtnClickListener != null){
            mOnRefreshBtnClickListener.onRefresh();
        }
    }

    /**
     * For example, a code of 500 shows the system-error icon and a main tip formatted with 500,
     * while 0 or -1 shows the network-error icon and fixed tips; both cases use the same retry
     * label.
     */
    @Override
    public void networkErrorOrNot(int newErrorState) {
        // 大于0 是系统错误
        if (newErrorState > 0) {
            mLogoIv.setBackgroundResource(R2.drawable.stages_icon_system_error);
            mMainTipsTv.setText(mContext.getString(R2.string.lib_no_data_error,newErrorState));
            mSubTipsTv.setText(mContext.getString(R2.string.lib_no_data_try_again));
            mButtonTv.setText(getResources().getString(R2.string.lib_try_again));
            mRefresh = true;
        }
        // 否则是网络错误
        else {
            mLogoIv.setBackgroundResource(R2.drawable.stages_icon_net_error);
            mMainTipsTv.setText(mContext.getString(R2.string.lib_network_error_big_hint));
            mSubTipsTv.setText(mContext.getString(R2.string.lib_network_error_small_hint));
            mButtonTv.setText(getResources().getString(R2.string.lib_try_again));
            mRefresh = false;
        }
    }

    /**
     * Returns this view itself, so callers add it to their hierarchy through the ErrorPageView
     * interface.
     */
    @Override
    public View getView() {
        return this;
    }

    public void report() {

    }
}
