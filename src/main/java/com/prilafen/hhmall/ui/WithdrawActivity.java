/*
 * Runs the withdraw screen: it shows the balance and default card, lets the user pick a card in a
 * popup, previews the fee as the amount is typed, requests an SMS code, and submits the
 * withdrawal. Card choice is kept in two stages. Tapping a popup row fills the pending* fields,
 * and the popup's confirm button copies them into cardId, cardName and selectedPosition. Only
 * cardId is read when submitting. The card list is requested in initContentData and again in
 * onResume, and each load can preselect a newly added card as pending.
 */
package com.prilafen.hhmall.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.prefs.PrefUtils;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.adapter.base.BaseRecyclerAdapter;
import com.prilafen.hhmall.adapter.BankcardAdapter;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.BankDefaultBean;
import com.prilafen.hhmall.model.BankcardBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.ToastUtils;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.wiget.CommonPopupWindow;
import com.prilafen.hhmall.wiget.CountDownTextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 * */
public class WithdrawActivity extends BaseHhMallActivity implements View.OnClickListener,
        BaseRecyclerAdapter.OnItemClickListener, CommonPopupWindow.ViewInterface {


    /**
     * Butter Knife fields filled by WithdrawActivity_ViewBinding; they are set back to null when
     * it unbinds.
     */
    @BindView(R.id.rl_bank_choice)
    RelativeLayout rlBankChoice;
    @BindView(R.id.amount_label)
    TextView amountLabel;
    @BindView(R.id.ed_money)
    EditText edMoney;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.send_sms)
    CountDownTextView sendSms;
    @BindView(R.id.commit)
    TextView commit;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;

    Map<String, String> extras;

    /**
     * Built once in initContentData, and its content view is handed to getChildView, which is
     * where bankcardAdapter gets created.
     */
    private CommonPopupWindow popupWindow;
    private BankcardAdapter bankcardAdapter;

    /**
     * Replaced by each card-list response; its indexes match the adapter rows because both come
     * from the same list, and onItemClick indexes into it by row position.
     */
    private List<BankcardBean> bankcards;
    private String balance;
    /**
     * Committed card id as a string: null until a default arrives, "" when there is no default
     * card, otherwise set by loadDefaultBank or the popup confirm; commit rejects both null and
     * "".
     */
    String cardId;
    /**
     * Card chosen in the popup but not yet confirmed; stays null until a row is tapped or a new
     * card is preselected, and btn_commit only commits when it is non-null.
     */
    String pendingCardId;

    @BindView(R.id.tv_displayName)
    TextView tvDisplayName;
    @BindView(R.id.tv_withdraw_hint)
    TextView tvHint;
    /**
     * Flag passed to bankcardAdapter.setSelection along with a position; it is true after a row
     * tap or new-card preselect and false after a confirm.
     */
    boolean selected;
    /**
     * Row to highlight when the popup opens; -1 means none, and only btn_commit moves it to
     * pendingPosition.
     */
    int selectedPosition;
    int pendingPosition;
    String cardName;
    String pendingCardName;

    @Override
    protected void initView() {
        setPageTitleName("提现");
        edMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends a preWithdraw request on every edit, including when the field is cleared.
                // tvFee shows only the response for the amount currently entered.
                loadFee(s.toString());
            }
        });
    }

    @Override
    protected void initContentData() {
        selected = true;
        loadDefaultBank();
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.view_popup_putforward)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popwin_liebiao_style)
                .setViewOnclickListener(this)
                .setOutsideTouchable(false)
                .create();
        loadBankcards();
        selectedPosition = -1;

        extras = new java.util.HashMap<>();
    }

    @OnClick({R.id.commit, R.id.rl_bank_choice, R.id.send_sms})
    public void onViewClicked(View view) {
        String money;
        switch (view.getId()) {
            case R.id.commit:
                // Checks run in order card, amount, code; the first empty one shows a toast and no
                // request is sent.
                if (TextUtils.isEmpty(cardId)) {
                    ToastUtils.showToast(this, " 请选择提现的银行卡");
                    break;
                }
                // Integer.parseInt throws NumberFormatException if the formatted cardId is not a
                // plain integer string.
                int cardIdInt = Integer.parseInt(AppUtils.formatDecimal(cardId));
                money = edMoney.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.showToast(this, "请输入提现金额");
                    break;
                }
                String code = edCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(this, "请输入验证码");
                    break;
                }
                submitWithdraw(cardIdInt, money, code);
                break;
            case R.id.rl_bank_choice:
                // Re-applies the committed position each time, so a row tapped and not confirmed
                // last time is not shown as chosen.
                bankcardAdapter.setSelection(selectedPosition, selected);
                popupWindow.showPopAtPatentDown(llParent);
                break;
            case R.id.send_sms:
                money = edMoney.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.showToast(this, "请输入提现金额");
                    return;
                }
                // The countdown starts only once sendSmsCode succeeds.
                sendSmsCode(money);
                break;
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Back, add-card and confirm buttons in the popup go to onClick below, and list rows go to
        // onItemClick.
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        rvList.setNestedScrollingEnabled(false);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        bankcardAdapter = new BankcardAdapter(this, R.layout.item_withdraw);
        bankcardAdapter.setOnItemClickListener(this);
        rvList.setAdapter(bankcardAdapter);
        view.findViewById(R.id.rl_addCard).setOnClickListener(this);
        view.findViewById(R.id.btn_commit).setOnClickListener(this);
        // The popup starts with no row highlighted.
        bankcardAdapter.setSelection(-1, true);
    }

    @Override
    public void onClick(View v) {
        // The base activity handles its own views first; the ids below are the popup's.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                popupWindow.dismiss();
                break;
            case R.id.rl_addCard:
                popupWindow.dismiss();
                // Adding a card leaves the screen; onResume then reloads the list, where the new
                // card can be preselected.
                startActivity(new Intent(this, BankcardAddActivity.class));
                break;
            case R.id.btn_commit:
                // Nothing pending means no row was tapped and no new card was preselected, so
                // confirming just closes the popup and keeps the current card.
                if (pendingCardId == null) {
                    popupWindow.dismiss();
                    break;
                }
                tvDisplayName.setText(pendingCardName);
                cardId = pendingCardId;
                cardName = pendingCardName;
                popupWindow.dismiss();
                selected = false;
                // Remembered so the next opening of the popup highlights the confirmed row.
                selectedPosition = pendingPosition;
                break;
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Only the highlight and pending fields change here; cardId stays as it was until the
        // popup's confirm button is pressed.
        selected = false;
        bankcardAdapter.setSelection(position, selected);
        // The numeric id is turned into a string so it can be copied straight into cardId on
        // confirm.
        pendingCardId = bankcards.get(position).getCardId() + "";
        pendingCardName = bankcards.get(position).getDisplayName();
        pendingPosition = position;
        selected = true;

    }


    // 获取银行卡集合
    private void loadBankcards() {
        HhMallWorkManager.startRequest(this, MainApi.bankcardList, new Object(), new ResultCallback<List<BankcardBean>>() {
            @Override
            public void onSuccess(List<BankcardBean> data, boolean isCache) {
                handleBankcards((List<BankcardBean>) data, isCache);
            }

            @Override
            public void onError(ApiError error) {
                // A failed list load replaces the page with the error page for that code.
                showErrorPage(error.getErrorCode());
            }

            public void handleBankcards(List<BankcardBean> data, boolean isCache) {
                // The list is replaced rather than appended, so reloading in onResume never
                // duplicates rows.
                bankcards = new ArrayList<>();
                bankcards.addAll(data);
                bankcardAdapter.setData(data);

                // If the addNewCardExtra flag is set, the card whose id is stored under
                // cardIdExtra becomes the pending choice. It is not committed, and the flag is
                // cleared so this happens once.
                boolean hasNewCard = PrefUtils.getInstance(WithdrawActivity.this, IntentKeys.appTag).getBoolean(IntentKeys.addNewCardExtra, false);
                if (hasNewCard) {
                    // If no id is stored, the default 10000 is compared like any other id; no
                    // match leaves the pending fields as they were.
                    int cardIdExtra = PrefUtils.getInstance(WithdrawActivity.this, IntentKeys.appTag).getInt(IntentKeys.cardIdExtra, 10000);
                    PrefUtils.getInstance(WithdrawActivity.this, IntentKeys.appTag).putBoolean(IntentKeys.addNewCardExtra, false);
                    for (int i = 0; i < data.size(); i++) {
                        if (cardIdExtra == data.get(i).getCardId()) {
                            selected = false;
                            bankcardAdapter.setSelection(i, selected);
                            pendingCardId = bankcards.get(i).getCardId() + "";
                            pendingCardName = bankcards.get(i).getDisplayName();
                            pendingPosition = i;
                            selected = true;
                        }
                    }
                }
            }
        });
    }


    /**
     * Each reply is checked against the field's current text. For example, typing "1" then "10"
     * sends two requests, and a reply for "1" arriving after "10" is on screen is dropped.
     */
    private void loadFee(final String money) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("amount", money);
        HhMallWorkManager.startRequest(this, MainApi.preWithdraw, paramsMap, new ResultCallback() {
            @Override
            public void onSuccess(Object data, boolean isCache) {
                if (!money.equals(edMoney.getText().toString())) {
                    return;
                }
                try {
                    // The response is turned back into JSON with Gson so its "msg" field can be
                    // read; if "msg" is missing, the JSONException is caught and tvFee keeps its
                    // previous text.
                    JSONObject messageJson = new JSONObject(new Gson().toJson(data));
                    String moneyDesc = messageJson.getString("msg");
                    tvFee.setText(moneyDesc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiError error) {
                // A failed fee lookup shows its message on the fee line only.
                if (money.equals(edMoney.getText().toString())) {
                    tvFee.setText(StringUtils.nullToEmpty(error.getErrorMsg()));
                }
            }
        });
    }

    private void sendSmsCode(String money) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The code request carries the logged-in mobile number, the fixed type 5 and the amount
        // typed at that moment.
        paramsMap.put("mobile", LoginFacade.getMobile());
        paramsMap.put("type", 5);
        paramsMap.put("amount", money);
        HhMallWorkManager.startRequest(this, MainApi.idCodeSecond, paramsMap, new ResultCallback() {
            @Override
            public void onSuccess(Object data, boolean isCache) {
                sendSms.start();
                ToastUtils.showToast(WithdrawActivity.this, "发送验证码成功");
            }

            @Override
            public void onError(ApiError error) {
                ToastUtils.showToast(WithdrawActivity.this, error.getErrorMsg());
            }
        });
    }


    private void loadDefaultBank() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        HhMallWorkManager.startRequest(this, MainApi.bankcardDefault, paramsMap, new ResultCallback<BankDefaultBean>() {
            @Override
            public void onSuccess(BankDefaultBean data, boolean isCache) {
                handleDefaultBank((BankDefaultBean) data, isCache);
            }

            @Override
            public void onError(ApiError error) {
                Toast.makeText(WithdrawActivity.this, error.getErrorMsg() + "", Toast.LENGTH_SHORT).show();
            }

            public void handleDefaultBank(BankDefaultBean data, boolean isCache) {
                // nullToEmpty keeps a null amount from showing as the text "null".
                balance = data.amount;
                tvBalance.setText("可用余额：" + StringUtils.nullToEmpty(balance));
                // With no default card, cardId becomes "" so commit asks the user to choose a
                // card.
                if (data.cardId == null) {
                    tvDisplayName.setText("请添加银行卡");
                    cardId = "";
                } else {
                    cardId = ("" + data.cardId);
                    tvDisplayName.setText(StringUtils.nullToEmpty(data.displayName));
                    // Only the pending name is set here; pendingCardId stays null, so confirming
                    // the popup still needs a row tap or a new-card preselect.
                    pendingCardName = StringUtils.nullToEmpty(data.displayName);
                }
                tvHint.setText(StringUtils.nullToEmpty(data.desc));
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so a card added elsewhere shows up and the
        // new-card preselect check runs.
        loadBankcards();
    }

    @Override
    public FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    public HostCallback getUi() {
        return null;
    }

    // 提交提现申请
    private void submitWithdraw(int bankCardId, String amount, String code) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Card id goes as an int; amount and code are the trimmed text from the fields.
        paramsMap.put("bankCardId", bankCardId);
        paramsMap.put("amount", amount);
        paramsMap.put("idCode", code);
        HhMallWorkManager.startRequest(this, MainApi.withdraw, paramsMap, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean isCache) {
                ToastUtils.showToast(WithdrawActivity.this, "申请提现成功");
                // The screen closes only after the server accepts; on error it stays open with the
                // inputs kept.
                finish();

            }

            @Override
            public void onError(ApiError error) {
                ToastUtils.showToast(WithdrawActivity.this, error.getErrorMsg());
            }
        });
    }
}
