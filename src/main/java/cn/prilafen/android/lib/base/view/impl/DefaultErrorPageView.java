/*
 * A full-page error view with three actions: retry, send feedback and open the wireless settings.
 * networkErrorOrNot changes its icon, texts and buttons to match an error code. Retry goes to the
 * listener given through setOnRefreshListener, and it does nothing if no listener was set.
 */
package cn.prilafen.android.lib.base.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.view.ErrorPageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 异常提示通用布局
 */
@NBSInstrumented
public class DefaultErrorPageView extends LinearLayout implements View.OnClickListener, ErrorPageView {

    private TextView retryButton;

    private TextView reportButton;

    private TextView mainTipsView;

    private TextView subTipsView;

    private ImageView errorIcon;

    private OnRefreshListener refreshListener;

    private boolean isServerError = false;

    /**
     * The constructor's context is used to start activities and to read strings.
     */
    private Context context;

    private TextView settingsButton;

    public DefaultErrorPageView(Context context) {
        this(context, null);
    }

    public DefaultErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Because this view is passed as the root, the layout is added to it, and the view
        // returned here is this view itself.
        View view = View.inflate(this.context, R.layout.lib_view_network_error, this);
        errorIcon = (ImageView) view.findViewById(R.id.lib_iv_error_logo);
        retryButton = (TextView) view.findViewById(R.id.lib_tv_retry);
        reportButton = (TextView) view.findViewById(R.id.lib_tv_report);
        mainTipsView = (TextView) view.findViewById(R.id.lib_tv_main_tips);
        subTipsView = (TextView) view.findViewById(R.id.lib_tv_sub_tips);
        settingsButton = (TextView) view.findViewById(R.id.lib_tv_check_network_setting);
        retryButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // The instrumentation enter and exit calls wrap each click, whichever button was pressed.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.lib_tv_report) {
            sendFeedback();
        } else if (id == R.id.lib_tv_retry) {
            retry();
        } else if (id == R.id.lib_tv_check_network_setting) {
            // The settings screen opens only when the context is an Activity; otherwise the click
            // does nothing.
            if (context instanceof Activity) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                ((Activity) context).startActivity(intent);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Starts an activity by the implicit action name. An Intent started from a non-Activity
     * context needs FLAG_ACTIVITY_NEW_TASK, so the flag is added there.
     */
    public void sendFeedback() {
        Intent intent = new Intent();
        intent.setAction("bf_app_feedback");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void retry() {
        if (this.refreshListener != null) {
            this.refreshListener.onRefresh();
        }
    }

    /**
     * 根据传入的错误码来显示
     *
     * @param error 错误码
     */
    @Override
    public void networkErrorOrNot(int error) {
        // Zero and positive values are treated as server error codes and shown in the sub tip.
        // Negative values mean a network error. The settings button is shown only for a network
        // error while offline.
        if (error >= 0) {
            // A server error hides the settings button and shows the feedback button.
            reportButton.setVisibility(VISIBLE);
            settingsButton.setVisibility(GONE);
            errorIcon.setBackgroundResource(R.drawable.lib_icon_system_error);
            mainTipsView.setText(context.getString(R.string.lib_no_data_error_default));
            // The error code is put into the sub tip's format string.
            subTipsView.setText(context.getString(R.string.lib_no_data_try_again_s, error));
            retryButton.setText(getResources().getString(R.string.lib_try_again));
            isServerError = true;
        } else {
            reportButton.setVisibility(GONE);
            errorIcon.setBackgroundResource(R.drawable.lib_icon_no_network);
            mainTipsView.setText(context.getString(R.string.lib_network_error_big_hint));
            // Unlike the server branch, this branch sets no visibility on the retry button and
            // always hides the feedback button.
            subTipsView.setText(context.getString(R.string.lib_network_error_small_hint_default, error));
            retryButton.setText(getResources().getString(R.string.lib_try_again));
            isServerError = false;

            // settings view 的可见性
            int settingVisibility = (AppUtils.isNetworkConnected(context)) ? View.GONE : View.VISIBLE;
            // Connectivity is checked each time this is called, so the settings button shows only
            // when the device is offline right then.
            settingsButton.setVisibility(settingVisibility);
        }
    }

    @Override
    public View getView() {
        return this;
    }

}
