/*
 * Order confirmation page of the pay sheet: it shows the amount, business name and chosen payment
 * method from a LibPayInfo. Submit, close and payment-method taps become LibPayEvent posts on the
 * EventBus. setPayInfo only stores the info; updateViews writes it to the views and must run after
 * the view exists. setEnabled drives the submit button.
 */
package cn.prilafen.android.lib.base.fragment;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.beans.LibPayInfo;
import cn.prilafen.android.lib.base.common.utils.DensityUtil;
import cn.prilafen.android.lib.base.common.utils.StringHelper;
import cn.prilafen.android.lib.base.event.LibPayEvent;
import cn.prilafen.android.lib.base.statistics.AnalyticsTracker;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

public class LibPayOrderInfoFragment extends BaseFragment {

    private TextView titleView;

    private TextView moneyView;

    private TextView nameView;

    private SimpleDraweeView paymentIcon;

    private TextView wayView;

    private Button submitButton;

    private boolean enabled;

    private LibPayInfo payInfo;

    /**
     * Sent to AnalyticsTracker when the payment-method row is tapped; both start as empty strings.
     */
    private String trackEventId = "";
    private String trackEventName = "";

    public void setPayInfo(LibPayInfo info) {
        this.payInfo = info;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_fragment_pay_order_info;
    }

    @Override
    protected void initViews() {
        super.initViews();

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        moneyView = (TextView) rootView.findViewById(R.id.tv_order_money);
        nameView = (TextView) rootView.findViewById(R.id.tv_name_right_text);
        wayView = (TextView) rootView.findViewById(R.id.tv_way_right_text);
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);

        setOnClickListeners(
                rootView.findViewById(R.id.btn_submit),
                rootView.findViewById(R.id.iv_dialog_close),
                rootView.findViewById(R.id.rl_way)
        );

        titleView.setText(getString(R.string.lib_confirm_to_pay));

        paymentIcon = (SimpleDraweeView) rootView.findViewById(R.id.sdv_payment_icon);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            EventBus.getDefault().post(new LibPayEvent(2, -1, 0));
        } else if (id == R.id.iv_dialog_close) {
            EventBus.getDefault().post(new LibPayEvent(1, 0, -1));
        } else if (id == R.id.rl_way) {
            // The tap is tracked before LibPayEvent(2, -1, 2) is posted.
            AnalyticsTracker.trackEvent(trackEventId, trackEventName);
            EventBus.getDefault().post(new LibPayEvent(2, -1, 2));
        } else {
            super.onClick(v);
        }
    }

    private String formatMoney(String money) {
        // Empty or null input gives "", and so does input that StringHelper.formatMoney rejects
        // with IllegalArgumentException. The amount then shows only what the format resource adds
        // around it.
        if (TextUtils.isEmpty(money)) {
            return "";
        }

        String result = "";
        try {
            result = StringHelper.formatMoney(money);
        } catch (IllegalArgumentException e) {
            //ignore
        }

        return result;
    }

    private SpannableStringBuilder buildMoneySpan(String money, int defaultSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (TextUtils.isEmpty(money)) {
            return builder;
        }

        builder.append(money);
        // Only the first character gets the defaultSize dp size. For example, a six-character
        // string keeps its other five characters at the view's own size, and a one-character
        // string gets no span.
        if (money.length() > 1) {
            builder.setSpan(
                    new AbsoluteSizeSpan(DensityUtil.dp2px(getContext(), defaultSize)),
                    0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return builder;
    }

    public void updateViews() {
        // Does nothing when payInfo is null; otherwise the views from initViews must already
        // exist.
        if (payInfo != null) {
            String moneyStr = formatMoney(payInfo.payMoney);
            // The formatted amount is placed into the lib_money_symbol_no_space resource string,
            // and then the first character of the result is sized to 14dp.
            moneyStr = getString(R.string.lib_money_symbol_no_space, moneyStr);
            moneyView.setText(
                    buildMoneySpan(moneyStr, 14));
            nameView.setText(payInfo.businessName);

            //添加付款方式
            if (!TextUtils.isEmpty(payInfo.payIconUrl)) {
                paymentIcon.setImageURI(payInfo.payIconUrl);
                paymentIcon.setVisibility(View.VISIBLE);

                wayView.setText(payInfo.paymentName);
            } else {
                paymentIcon.setVisibility(View.GONE);
                wayView.setText(R.string.lib_label_add_payment);
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The flag is always stored, but the button is updated only if the views have been
        // created.
        if (submitButton != null) {
            submitButton.setEnabled(this.enabled);
        }
    }

}
