/*
 * Shows payment progress as a looping Lottie animation, then a one-shot success animation or a
 * static failure icon, and tells the host through a PageSwitchEvent for page 5 when the flow may
 * move on. showResult stores the state and message and redraws; initViews redraws too, so a result
 * delivered before the views exist is applied once they are created. While the success animation
 * plays, isAnimating blocks further redraws, and its end posts the event with loadResult 1. After
 * a failure the close icon posts the event with the current loadResult and errorCode, so
 * setErrorCode should be called before the failure is shown.
 */
package cn.prilafen.android.cash.fragment;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.event.PageSwitchEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * 动画页面
 */
@NBSInstrumented
public class LoadingAnimFragment extends CashBaseFragment {
    private LottieAnimationView loadingAnimView;
    private LottieAnimationView successAnimView;
    private TextView loadingText;
    private ImageView closeButton;
    private String message;
    /**
     * True only from the start of the success animation until its end; while true, updateView
     * ignores every call, including a new result.
     */
    private boolean isAnimating = false;
    /**
     * 默认为加载，2为错误，1为正确
     */
    private int loadResult = 0;
    /**
     * Read only when the close icon is tapped, where it is copied into the event.
     */
    private int errorCode;

    public void showResult(int loadResult, String message) {
        this.loadResult = loadResult;
        this.message = message;
        updateView();
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cash_fragment_load;
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadingAnimView = (LottieAnimationView) rootView.findViewById(R.id.animation_loading);
        successAnimView = (LottieAnimationView) rootView.findViewById(R.id.animation_success);
        loadingText = (TextView) rootView.findViewById(R.id.tv_loading);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_dialog_close);
        closeButton.setOnClickListener(this);
        TextView title = (TextView) rootView.findViewById(R.id.tv_dialog_title);
        title.setText(getString(R.string.cash_confirm_to_pay));
        updateView();
    }

    private void updateView() {
        // Skipped until the fragment is attached and initViews has bound the views; the fields set
        // by showResult stay for initViews to apply.
        if (getActivity() == null || loadingText == null || loadingAnimView == null) {
            return;
        }
        if (isAnimating) {
            return;
        }
        // An empty message falls back to the default loading text.
        loadingText.setText(TextUtils.isEmpty(message) ?
                getString(R.string.cash_loading_time_line_two) : message);
        if (loadResult == 1) {
            isAnimating = true;
            successAnimView.setVisibility(View.VISIBLE);
            loadingAnimView.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            // The host app's package name picks which asset file the success animation loads.
            if ("com.example.shop".equalsIgnoreCase(getActivity().getPackageName())) {
                successAnimView.setAnimation("checkdone_haohuo.json");
            } else if ("com.example.lender".equalsIgnoreCase(getActivity().getPackageName())) {
                successAnimView.setAnimation("checkdone_prettyloan.json");
            } else {
                successAnimView.setAnimation("checkdone.json");
            }
            // Plays once, because the end callback is what moves the flow on.
            successAnimView.loop(false);
            successAnimView.playAnimation();
            successAnimView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clears the guard before posting, so a later showResult can redraw again.
                    isAnimating = false;
                    PageSwitchEvent event = new PageSwitchEvent(false, 5);
                    event.loadResult = 1;
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else if (loadResult == 2) {
            isAnimating = false;
            // The success view is reused to show a static failure image instead of an animation.
            successAnimView.setVisibility(View.VISIBLE);
            loadingAnimView.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            // 支付失败，显示关闭按钮，请确保在关闭按钮显示前赋予errorCode错误码，确保action无误
            successAnimView.setImageResource(R.drawable.cash_icon_load_fail);
        } else {
            // Any value other than 1 or 2 is treated as still loading.
            isAnimating = false;
            successAnimView.setVisibility(View.GONE);
            loadingAnimView.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            // The same package-name check picks the loading animation asset.
            if ("com.example.shop".equalsIgnoreCase(getActivity().getPackageName())) {
                loadingAnimView.setAnimation("loading_haohuo.json");
            } else if ("com.example.lender".equalsIgnoreCase(getActivity().getPackageName())) {
                loadingAnimView.setAnimation("loading_prettyloan.json");
            } else {
                loadingAnimView.setAnimation("loading.json");
            }
            // Loops until showResult moves to a result state.
            loadingAnimView.loop(true);
            loadingAnimView.playAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.iv_dialog_close) {
            // The close icon is hidden while loading, so this normally reports result 1 or 2,
            // together with errorCode.
            PageSwitchEvent event = new PageSwitchEvent(false, 5);
            event.loadResult = loadResult;
            event.errorCode = errorCode;
            EventBus.getDefault().post(event);
        } else {
            super.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
