/*
 * Collects a holder's name, ID number, card number, reserved phone and SMS code, and binds the
 * card through two requests: an SMS-code request from the send button and a bind request from
 * commit. isDefault is shared state: the checkbox sets it and the bind map reads it. initView
 * builds the supported-bank popup, whose getChildView callback creates the list adapter, and
 * initContentData then loads the bank list into that adapter. A successful bind stores the new
 * card id and a new-card flag in preferences and closes the activity.
 */
package com.prilafen.hhmall.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.prefs.PreferencesHelper;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.BankListAdapter;
import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.BankAddsucessBean;
import com.prilafen.hhmall.model.SupportBankBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.DialogUtils;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.wiget.CommonPopupWindow;
import com.prilafen.hhmall.wiget.CountDownTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加银行卡
 *
 */
@NBSInstrumented
public class BankcardAddActivity extends BaseHhMallActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, CommonPopupWindow.ViewInterface {
    @BindView(R.id.send_sms)
    CountDownTextView mSmsSend;
    @BindView(R.id.commit)
    TextView mCommit;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_idNumber)
    EditText edIdNumber;
    @BindView(R.id.ed_cardNumber)
    EditText edCardNumber;
    @BindView(R.id.support_bank)
    LinearLayout supportBank;
    @BindView(R.id.ed_reservedPhoneNumber)
    EditText edReservedPhoneNumber;
    @BindView(R.id.idCode)
    EditText idCode;
    @BindView(R.id.check_sw)
    CheckBox checkSw;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.err_bank_code)
    TextView errBankCode;

    /**
     * Re-read and trimmed from the inputs at the start of each send or commit click, before any
     * check uses them.
     */
    private String name;
    private String reservedPhone;
    private String idNumber;
    /**
     * Sent as the isDefault field of the bind request: 1 while the checkbox is checked, 0
     * otherwise. initView resets it to 0.
     */
    private int isDefault;

    /**
     * Built once in initView and shown below llParent when the support_bank row is clicked. The
     * back icon inside it calls dismiss.
     */
    private CommonPopupWindow bankPopup;
    /**
     * Created in getChildView rather than initView, and filled by loadSupportBanks.
     * handleSupportBanks needs it to exist when the list arrives.
     */
    private BankListAdapter supportBankAdapter;

    @Override
    protected void initView() {
        setPageTitleName("添加储蓄卡");

        checkSw.setOnCheckedChangeListener(this);
        isDefault = 0;
        // Outside touches do not close this popup; the back icon wired in getChildView calls
        // dismiss. This activity is passed as the ViewInterface, and its getChildView sets up the
        // popup's back icon and bank list.
        bankPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.view_popupbank)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popwin_liebiao_style)
                .setViewOnclickListener(this)
                .setOutsideTouchable(false)
                .create();

        //校验银行卡号码
        edCardNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, a non-empty number is checked with AppUtils.isValidLuhn, and a
                // failing number shows the error text; an empty field shows nothing. Gaining focus
                // hides the text with INVISIBLE, which keeps its space in the layout so the form
                // does not shift.
                if (!hasFocus) {//失去焦点
                    EditText editText = (EditText) v;
                    if (!TextUtils.isEmpty(editText.getText().toString())){
                        Log.e("tag","dont has");
                        if (!AppUtils.isValidLuhn(editText.getText().toString())) {
                            errBankCode.setVisibility(View.VISIBLE);
                            errBankCode.setText("您输入的银行卡号有误，请重新输入");
                        }
                    }
                } else {//获得焦点
                    Log.e("tag","has");
                    errBankCode.setVisibility(View.INVISIBLE);
                }
            }

        });
    }

    @Override
    protected void initContentData() {
        loadSupportBanks();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_bankcard_add;
    }

    @Override
    public HostCallback getUi() {
        return null;
    }

    @Override
    public FragmentHostDelegate createPresenter() {
        return null;
    }

    @OnClick({R.id.send_sms, R.id.commit, R.id.support_bank})
    public void onViewClicked(View view) {
        // Send, commit and support_bank clicks arrive here through the generated binding's
        // debouncing listeners.
        switch (view.getId()) {
            case R.id.send_sms:
                // The SMS request needs name, phone and ID number. The checks run in that order
                // and stop at the first empty field with a toast. Unlike commit, this path makes
                // no length check on the phone.
                name = edName.getText().toString().trim();
                reservedPhone = edReservedPhoneNumber.getText().toString().trim();
                idNumber = edIdNumber.getText().toString().trim();
                if (name.equals("")) {
                    ToastUtils.showToast(this, "请填写姓名");
                    return;
                }
                if (reservedPhone.equals("")) {
                    ToastUtils.showToast(this, "请填写手机号");
                    return;
                }
                if (idNumber.equals("")) {
                    ToastUtils.showToast(this, "请填写身份号");
                    return;
                }
                requestSmsCode(reservedPhone, name, idNumber);
                break;
            case R.id.commit:
                // Commit checks name, phone, an 11-character phone length, ID number and card
                // number in that order, stopping at the first failure. For example, a phone of
                // "1380013" (7 characters) passes the empty check but stops at the length check
                // with a toast. The SMS code is passed to bindCard trimmed.
                name = edName.getText().toString().trim();
                reservedPhone = edReservedPhoneNumber.getText().toString().trim();
                idNumber = edIdNumber.getText().toString().trim();
                String cardNumber = edCardNumber.getText().toString().trim();
                String phoneCode = idCode.getText().toString().trim();
                if (name.equals("")) {
                    ToastUtils.showToast(this, "请填写姓名");
                    return;
                }
                if (reservedPhone.equals("")) {
                    ToastUtils.showToast(this, "请填写手机号");
                    return;
                }
                if (reservedPhone.length() != 11) {
                    ToastUtils.showToast(this, "请输入正确手机号");
                    return;
                }
                if (idNumber.equals("")) {
                    ToastUtils.showToast(this, "请填写身份号");
                    return;
                }
                if (cardNumber.equals("")) {
                    ToastUtils.showToast(this, "请填写银行卡号");
                    return;
                }
                bindCard(name, idNumber, cardNumber, reservedPhone, phoneCode);
                break;
            case R.id.support_bank:
                // Shows the supported-bank popup anchored to llParent.
                bankPopup.showPopAtPatentDown(llParent);
                break;
            default:
                break;
        }
    }

    /**
     * 发送短信验证码
     *
     * @param mobile
     * @param name
     * @param idNumber
     */
    private void requestSmsCode(String mobile, String name, String idNumber) {
        // Success starts the countdown and shows a toast. The error toast uses the application
        // context rather than this activity.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", 4);
        map.put("name", name);
        map.put("idNumber", idNumber);

        HhMallWorkManager.startRequest(this, MainApi.idCodeSecond, map, new ResultCallback() {
            @Override
            public void onSuccess(Object result, boolean isCache) {
                mSmsSend.start();
                ToastUtils.showToast(BankcardAddActivity.this, "发送验证码成功");
            }

            @Override
            public void onError(ApiError error) {
                Toast.makeText(getApplicationContext(), error.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 绑定卡
     *
     * @param name
     * @param idNumber
     * @param cardNumber
     * @param reservedPhone
     * @param idCode
     */
    private void bindCard(String name, String idNumber, String cardNumber, String reservedPhone, String idCode) {
        // Keys mirror the fields collected on commit. idCode carries the SMS code, and isDefault
        // is the 0 or 1 that onCheckedChanged held when commit was pressed.
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("idNumber", idNumber);
        map.put("cardNumber", cardNumber);
        map.put("reservedPhoneNumber", reservedPhone);
        map.put("idCode", idCode);
        map.put("isDefault", isDefault);

        HhMallWorkManager.startRequest(this, MainApi.bankcardAdd, map, new ResultCallback<BankAddsucessBean>() {
            @Override
            public void onSuccess(BankAddsucessBean result, boolean isCache) {
                handleBindSuccess(result, isCache);
            }

            // Writes the new card's id and a true new-card flag to the appTag preferences, then
            // finish closes this screen. Both writes happen before finish.
            public void handleBindSuccess(BankAddsucessBean cardId, boolean isCache) {
                ToastUtils.showToast(BankcardAddActivity.this, "绑定成功");
                PreferencesHelper.getInstance(BankcardAddActivity.this, IntentKeys.appTag).put(IntentKeys.cardIdExtra, cardId.getCardId());
                PreferencesHelper.getInstance(BankcardAddActivity.this, IntentKeys.appTag).put(IntentKeys.addNewCardExtra, true);
                finish();
            }

            @Override
            public void onError(ApiError error) {
                // A bind failure shows the server message in a dialog and does not finish, so the
                // filled form stays on screen for correction.
                DialogUtils.showMessageDialog(BankcardAddActivity.this, error.getErrorMsg());
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps the checkbox to the integer flag the bind request expects: checked gives 1,
        // unchecked gives 0.
        if (isChecked) {
            isDefault = 1;
        } else {
            isDefault = 0;
        }
    }

    /**
     * 实现CommonPopupWindow接口，实现方法回调
     *
     * @param view
     * @param layoutResId
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        // Wires the popup's back icon to this activity's onClick and creates the bank list
        // adapter. Nested scrolling is turned off for the list inside the popup.
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        RecyclerView rvBankList = (RecyclerView) view.findViewById(R.id.rv_bankList);
        rvBankList.setNestedScrollingEnabled(false);
        rvBankList.setLayoutManager(new LinearLayoutManager(this));
        supportBankAdapter = new BankListAdapter(this, R.layout.item_withdraw);
        rvBankList.setAdapter(supportBankAdapter);

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The base class handles the click first, then iv_back dismisses the bank popup and other
        // ids fall through. The instrumentation enter and exit calls surround the whole handler.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                bankPopup.dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void loadSupportBanks() {
        // The supported-bank list request takes no parameters. On success the list replaces the
        // adapter's banks; on failure the base class shows its error page for the error code.
        HashMap<String, Integer> map = new HashMap<>();
        HhMallWorkManager.startRequest(this, MainApi.supportBankList, map, new ResultCallback<List<SupportBankBean>>() {
            @Override
            public void onSuccess(List<SupportBankBean> result, boolean isCache) {
                handleSupportBanks(result, isCache);
            }

            public void handleSupportBanks(List<SupportBankBean> result, boolean isCache) {
                supportBankAdapter.replaceBanks(result);
            }

            @Override
            public void onError(ApiError error) {
                showErrorPage(error.getErrorCode());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This and the other lifecycle overrides surround their super call with instrumentation
        // hooks keyed by the class name, and add no other behaviour.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
