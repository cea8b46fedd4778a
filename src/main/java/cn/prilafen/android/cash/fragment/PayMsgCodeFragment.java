package cn.prilafen.android.cash.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.bean.pay.PayWay;
import cn.prilafen.android.cash.event.PageSwitchEvent;
import cn.prilafen.android.cash.event.PayRequestEvent;

/**
 * The SMS code page: "send" asks the activity to send the code, "confirm" closes the page with the
 * code entered (page 6); back closes it without one.
 */
public class PayMsgCodeFragment extends CashBaseFragment {
    private EditText codeEdit;
    private TextView messageView;
    private String smsMessage;

    @Override
    protected int getLayoutId() {
        return R.layout.cash_fragment_pay_msg_code;
    }

    @Override
    protected void initTitleBar() {
        ((TextView) rootView.findViewById(R.id.tv_dialog_title)).setText(R.string.cash_input_sms_code);
        setClickListeners(rootView.findViewById(R.id.iv_dialog_back));
    }

    @Override
    protected void initViews() {
        codeEdit = (EditText) rootView.findViewById(R.id.et_sms_code);
        messageView = (TextView) rootView.findViewById(R.id.tv_sms_message);
        setClickListeners(rootView.findViewById(R.id.tv_send_code), rootView.findViewById(R.id.tv_submit));
        showHint();
    }

    /**
     * Clears the code entered, for a new round.
     */
    public void reset() {
        errorMessage = null;
        if (codeEdit != null) {
            codeEdit.setText("");
            showErrorMessage(null);
        }
    }

    /**
     * The code was sent; message is the server's serial number of the sending.
     */
    public void showSmsMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            smsMessage = message;
        }
        showHint();
    }

    /**
     * A new code was sent (smsToken: the serial number of that sending): the page takes the new
     * code, from an empty field.
     */
    public void updateSmsToken(String smsToken) {
        reset();
        showSmsMessage(smsToken);
    }

    /** The combined payment's name for updateSmsToken. */
    public void updateMessage(String message) {
        updateSmsToken(message);
    }

    /**
     * The code entered was not accepted: the page asks for it again.
     */
    public void updateSmsInfo(String message, int smsCodeType, PayWay payWay) {
        smsMessage = message;
        if (codeEdit != null) {
            codeEdit.setText("");
        }
        showErrorMessage(getString(R.string.cash_sms_code_error));
    }

    /** The combined payment's name for updateSmsInfo. */
    public void refresh(String message, int smsCodeType, PayWay payWay) {
        updateSmsInfo(message, smsCodeType, payWay);
    }

    private void showHint() {
        if (messageView != null) {
            messageView.setText(TextUtils.isEmpty(smsCodeHint) ? getString(R.string.cash_sms_code_sent) : smsCodeHint);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_send_code) {
            EventBus.getDefault().post(new PayRequestEvent(2));
        } else if (id == R.id.tv_submit) {
            String code = codeEdit.getText().toString().trim();
            if (!code.isEmpty()) {
                close(code);
            }
        } else if (id == R.id.iv_dialog_back) {
            close("");
        }
    }

    private void close(String code) {
        PageSwitchEvent event = new PageSwitchEvent(false, 6);
        event.smsCode = code;
        EventBus.getDefault().post(event);
    }
}
