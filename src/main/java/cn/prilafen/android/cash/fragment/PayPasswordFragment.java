package cn.prilafen.android.cash.fragment;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.commonview.CashCommonTextWatcher;
import cn.prilafen.android.cash.component.AbstractPayPresenter;
import cn.prilafen.android.cash.event.PageSwitchEvent;
import cn.prilafen.android.cash.event.PayRequestEvent;

/**
 * The pay password page: six digits close the page with the password (page 2); back closes it
 * without one; "forgot" asks the activity for the forgot-password request.
 */
public class PayPasswordFragment extends CashBaseFragment {
    private static final int PASSWORD_LENGTH = 6;
    private EditText passwordEdit;
    private AbstractPayPresenter presenter;
    private boolean startPage;

    public void setPresenter(AbstractPayPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The cashier opened on this page, so back leaves the cashier.
     */
    public void setStartPage(boolean startPage) {
        this.startPage = startPage;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cash_fragment_pay_password;
    }

    @Override
    protected void initTitleBar() {
        ((TextView) rootView.findViewById(R.id.tv_dialog_title)).setText(R.string.cash_input_pay_password);
        rootView.findViewById(R.id.iv_dialog_back).setVisibility(startPage ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.iv_dialog_close).setVisibility(startPage ? View.VISIBLE : View.GONE);
        setClickListeners(rootView.findViewById(R.id.iv_dialog_back), rootView.findViewById(R.id.iv_dialog_close));
    }

    @Override
    protected void initViews() {
        passwordEdit = (EditText) rootView.findViewById(R.id.et_pay_password);
        setClickListeners(rootView.findViewById(R.id.tv_forget_password));
        passwordEdit.addTextChangedListener(new CashCommonTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == PASSWORD_LENGTH) {
                    closeWith(s.toString());
                }
            }
        });
        showErrorMessage(errorMessage);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (passwordEdit != null) {
            passwordEdit.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_forget_password) {
            EventBus.getDefault().post(new PayRequestEvent(1));
        } else if (id == R.id.iv_dialog_back) {
            closeWith("");
        } else if (id == R.id.iv_dialog_close) {
            EventBus.getDefault().post(new PageSwitchEvent(false, 0));
        }
    }

    private void closeWith(String password) {
        PageSwitchEvent event = new PageSwitchEvent(false, 2);
        event.psw = password;
        EventBus.getDefault().post(event);
    }
}
