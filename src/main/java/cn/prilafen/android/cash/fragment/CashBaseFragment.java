package cn.prilafen.android.cash.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilafen.android.cash.R;

/**
 * A page of the cashier sheet. The view is built once from getLayoutId: title bar, views, then
 * the order info. Pages talk to their activity through EventBus.
 */
public abstract class CashBaseFragment extends Fragment implements View.OnClickListener {
    protected View rootView;
    protected String dialogTitle;
    protected String errorMessage;
    protected String smsCodeHint;
    protected String tracePageId;
    protected boolean fromChoosePage;
    protected boolean groupPay;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initTitleBar();
        initViews();
        refreshOrderInfo();
        return rootView;
    }

    protected void initTitleBar() {
    }

    protected void initViews() {
    }

    protected void refreshOrderInfo() {
    }

    protected void setClickListeners(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    /**
     * The page is shown over the full-screen pay-way list rather than inside the sheet.
     */
    public void setFromChoosePage(boolean fromChoosePage) {
        this.fromChoosePage = fromChoosePage;
    }

    public void setGroupPay(boolean groupPay) {
        this.groupPay = groupPay;
    }

    public void setSmsCodeHint(String smsCodeHint) {
        this.smsCodeHint = smsCodeHint;
    }

    public void setTracePageId(String tracePageId) {
        this.tracePageId = tracePageId;
    }

    /**
     * Shows the message in the page's error line (tv_error_message), or hides the line when empty.
     */
    public void showErrorMessage(String message) {
        errorMessage = message;
        if (rootView != null) {
            TextView errorView = (TextView) rootView.findViewById(R.id.tv_error_message);
            if (errorView != null) {
                errorView.setText(message);
                errorView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }
}
