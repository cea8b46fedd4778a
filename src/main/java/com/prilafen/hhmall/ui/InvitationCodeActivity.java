/*
 * Runs the invite-code step of sign-in. On start it asks the server, by unionId and phone number,
 * whether an inviter is already on record. If one is, it offers that inviter in a confirmation
 * dialog; if not, it shows a link for picking one in MasterListActivity. A code the user types is
 * first looked up with QUERY_INVITE_CODE and shown for confirmation. Every bind goes through
 * bindInviteCode, which posts checkInviteCode with source "2" from the pre-invite dialog's accept
 * and "1" from the other paths. A successful bind saves the login from the LOGIN_RESP_INFO extra,
 * if there is one, and opens HomeActivity.
 */
package com.prilafen.hhmall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.view.LoadingDialog;

import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.model.LoginResp;
import com.prilafen.hhmall.model.QueryInvite;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.ToastUtils2;
import com.prilafen.hhmall.wiget.CommenDialog;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe: 邀请码页面
 */
@NBSInstrumented
public class InvitationCodeActivity extends BaseHhMallActivity {

    /**
     * The view fields below are filled by ButterKnife.bind in initView and set to null again by
     * unbind in onDestroy, so they hold views only between those two calls.
     */
    @BindView(R.id.invite_code_page_back_button)
    TextView mBackButton;// 页面关闭按钮
    @BindView(R.id.invite_code_page_invite_code)
    EditText inviteCode;// 输入邀请码

    @BindView(R.id.invite_code_page_submit_code)
    TextView submitCode;// 提交邀请码

    @BindView(R.id.tv)
    TextView tv;

    @BindView(R.id.user_icon)
    BFImageView userIcon;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_code)
    TextView userCode;
    @BindView(R.id.user_btn)
    TextView userBtn;
    @BindView(R.id.invite_layout)
    LinearLayout inviteLayout;
    @BindView(R.id.no_invite)
    TextView noInvite;

    private Unbinder unbinder;
    /**
     * Read from the launching Intent; both go into the bind request, and unionId also goes into
     * the pre-invite query.
     */
    private String unionId;
    private String openId;

    /**
     * Stays null unless the Intent carries PHONE_NUMBER.
     */
    private String phoneNumber;
    private boolean isBindPhone = true;

    @Override
    protected String getTracePageId() {
        return "1020100092";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_invite_code_v2;
    }

    /**
     * Code of the inviter returned by the pre-invite query. It stays "" until that query returns a
     * non-empty code, so a userBtn tap before then hits bindInviteCode's empty check and only
     * shows a toast.
     */
    String inviterCode = "";

    @Override
    protected void getIntentData() {
        // Registered here and unregistered in onDestroy, so bindPhone receives events for the
        // whole life of the page.
        EventBus.getDefault().register(this);//注册EventBus
        unionId = getIntent().getStringExtra(IntentKeys.unionIdExtra);
        openId = getIntent().getStringExtra(IntentKeys.openIdExtra);
        // Each extra is read only when present, so a missing key leaves the field default (a null
        // phone, a true bind flag) in place.
        if (getIntent().hasExtra("PHONE_NUMBER")) {
            phoneNumber = getIntent().getStringExtra("PHONE_NUMBER");
        }

        if (getIntent().hasExtra("IS_BIND_PHONE")) {
            isBindPhone = getIntent().getBooleanExtra("IS_BIND_PHONE", true);
        }
        // The pre-invite query starts as soon as the extras are read. Its callback writes to bound
        // views, so the response must not be handled before initView has bound them.
        queryInviteInfo();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        mBackButton.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // The submit view is routed through this activity's onClick rather than an anonymous
        // listener.
        submitCode.setOnClickListener(this);
        userBtn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Binds the stored pre-invite code with source "1", whereas accepting the
                // pre-invite dialog uses "2".
                bindInviteCode(inviterCode, "1");
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Submit only starts the lookup of the typed code; the bind waits for the user to confirm
        // in the dialog. super.onClick still runs for every view.
        if (v.getId() == R.id.invite_code_page_submit_code) {
            queryInviteCode();
        }
        super.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindPhone(EventbusBean bus) {
        // Only events with code 3 close the page; all others are ignored.
        if (bus.getCode() == 3) {
            finish();
        }
    }

    /**
     * describe: 绑定邀请码
     */
    public void bindInviteCode(String inviteCode, String admireSource) {
        // While mLoadingDialog is showing, a bind is taken to be in progress, so repeated taps
        // return here without sending another request.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            return;
        }
        // A null or empty code shows the prompt toast and sends nothing.
        if (TextUtils.isEmpty(inviteCode)) {
            Toast.makeText(this, getText(R.string.input_invite_code), Toast.LENGTH_SHORT).show();
            return;
        }

        // Created lazily on the first bind; the show() below relies on initProgressDialog leaving
        // mLoadingDialog non-null.
        if (null == mLoadingDialog) {
            initProgressDialog();
        }
        mLoadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("inviteCode", inviteCode);
        // HashMap keeps null values, so a missing unionId or openId extra is sent as null rather
        // than failing here.
        params.put("unionId", unionId);
        params.put("openId", openId);
        params.put("admireSource", admireSource);
        // Added only when non-empty, whereas queryInviteInfo always puts the phone number, null
        // included.
        if (!TextUtils.isEmpty(phoneNumber)) {
            params.put("phoneNumber", phoneNumber);
        }

        HhMallWorkManager.startRequest(InvitationCodeActivity.this, MainApi.checkInviteCode, params, new ResultCallback() {
            @Override
            public void onSuccess(Object data, boolean fromCache) {
                //绑定成功
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // The saved login comes from the Intent extra, not from the bind response, whose
                // data is ignored. Without the extra, HomeActivity opens with nothing saved here.
                if (getIntent().hasExtra("LOGIN_RESP_INFO")) {
                    LoginResp lp = (LoginResp) getIntent().getSerializableExtra("LOGIN_RESP_INFO");
                    HhMallLoginImp.saveLogin(lp.getToken(), lp.getPhoneNumber(), lp.getShareCode(), lp.getAliasName());
                }
                Intent intent = null;
                intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                finish();

            }

            @Override
            public void onError(ApiError error) {
                if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                // Every failure shows the same fixed message, whatever the server reported.
                ToastUtils2.showToast("请输入正确的邀请码", 2);
            }
        });
    }

    private void queryInviteCode() {

        final LoadingDialog loadingDialog = getLoadingDialog();
        loadingDialog.show();

        // The text is captured once, so the dialog and the later bind use what was typed when
        // submit was pressed, even if the field is edited meanwhile.
        final String code = inviteCode.getText().toString();

        Map<String, String> params = new HashMap<>();
        // Unlike bindInviteCode, this does no empty check, so an empty field is sent to the lookup
        // as it is.
        params.put("inviteCode", code);
        HhMallWorkManager.startRequest(this, MainApi.QUERY_INVITE_CODE, params, new ResultCallback<QueryInvite>() {
            @Override
            public void onSuccess(QueryInvite obj, boolean isCache) {
                QueryInvite invite = (QueryInvite) obj;
                handleInvite(invite, isCache);
            }

            public void handleInvite(final QueryInvite invite, boolean isCache) {
                loadingDialog.dismiss();
                // A null result shows a failure toast and no dialog; the loading dialog has
                // already been dismissed above.
                if (null == invite) {
                    Toast.makeText(InvitationCodeActivity.this, "获取邀请码信息失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shows the inviter's icon and nickname next to the captured code. Accept binds
                // that code with source "1", and cancel only closes the dialog so the user can
                // retype.
                CommenDialog.getInstance().showDialog(InvitationCodeActivity.this, R.layout.dialog_invite_code, false, new CommenDialog.ViewInterface() {

                    @Override
                    public void getChildView(View view) {
                        BFImageView imageView = (BFImageView) view.findViewById(R.id.imageview);
                        imageView.setImageURL(invite.getIcon());
                        TextView name = (TextView) view.findViewById(R.id.name);
                        TextView codeText = (TextView) view.findViewById(R.id.code);
                        TextView cancel = (TextView) view.findViewById(R.id.dialog_cancel);
                        TextView ok = (TextView) view.findViewById(R.id.dialog_ok);
                        name.setText(invite.getNickName());
                        codeText.setText(code);
                        cancel.setOnClickListener(new OnNoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                CommenDialog.getInstance().dismissDialog();
                                AnalyticsTracker.trackEvent("102010000900040000", "绑定邀请码-取消重填-点击");
                            }
                        });
                        ok.setOnClickListener(new OnNoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // bindInviteCode runs before the dialog closes; it shows
                                // mLoadingDialog, and while that is showing a second bind is
                                // refused.
                                bindInviteCode(code, "1");
                                AnalyticsTracker.trackEvent("102010000900030000", "绑定邀请码-确认邀请人并登录-点击");
                                CommenDialog.getInstance().dismissDialog();
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(ApiError error) {

                loadingDialog.dismiss();
                // Errors show the server's own message, unlike bindInviteCode's fixed text.
                Toast.makeText(InvitationCodeActivity.this, error.getErrorMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }

    private void queryInviteInfo() {

        final LoadingDialog loadingDialog = getLoadingDialog();
        loadingDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("unionId", unionId);
        // Put even when phoneNumber is null.
        params.put("phoneNumber", phoneNumber);

        HhMallWorkManager.startRequest(InvitationCodeActivity.this, MainApi.QUERY_PRE_INVITE_INFO, params, new ResultCallback<QueryInvite>() {
            @Override
            public void onSuccess(QueryInvite data, boolean fromCache) {
                final QueryInvite invite = (QueryInvite) data;
                handlePreInvite(invite, fromCache);
            }

            public void handlePreInvite(final QueryInvite invite, boolean fromCache) {
                loadingDialog.dismiss();

                // A null result leaves the page unchanged, with neither the link nor the dialog.
                if (null == invite) {
                    return;
                }

                // An empty inviteCode means no inviter is on record: noInvite is shown, and a tap
                // on it opens MasterListActivity.
                if (TextUtils.isEmpty(invite.getInviteCode())) {
                    noInvite.setVisibility(View.VISIBLE);
                    noInvite.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            Intent intent = new Intent(InvitationCodeActivity.this, MasterListActivity.class);
                            intent.putExtra("openId", openId);
                            intent.putExtra("unionId", unionId);
                            // The same identity and login extras are forwarded so that the next
                            // screen can complete the sign-in this page would have completed.
                            if (getIntent().hasExtra("PHONE_NUMBER")) {
                                intent.putExtra("PHONE_NUMBER", getIntent().getStringExtra("PHONE_NUMBER"));
                            }
                            if (getIntent().hasExtra("LOGIN_RESP_INFO")) {
                                intent.putExtra("LOGIN_RESP_INFO", (LoginResp) getIntent().getSerializableExtra("LOGIN_RESP_INFO"));
                            }
                            startActivity(intent);
                        }
                    });
                } else {
                    // Kept so that userBtn can bind this code later if the dialog is cancelled.
                    inviterCode = invite.getInviteCode();
                    CommenDialog.getInstance().showDialog(InvitationCodeActivity.this, R.layout.dialog_pre_invite_code, false, new CommenDialog.ViewInterface() {

                        @Override
                        public void getChildView(View view) {
                            BFImageView imageView = (BFImageView) view.findViewById(R.id.imageview);
                            imageView.setImageURL(invite.getIcon());
                            TextView name = (TextView) view.findViewById(R.id.name);
                            TextView code = (TextView) view.findViewById(R.id.code);
                            TextView cancel = (TextView) view.findViewById(R.id.dialog_cancel);
                            TextView ok = (TextView) view.findViewById(R.id.dialog_ok);
                            // This dialog shows getName, while the typed-code dialog shows
                            // getNickName.
                            name.setText(invite.getName());
                            code.setText(invite.getInviteCode());
                            // The input is prefilled with the found code; cancel clears it again.
                            inviteCode.setText(invite.getInviteCode());
                            cancel.setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    CommenDialog.getInstance().dismissDialog();

                                    // Cancelling moves the same inviter into the inline card,
                                    // where userBtn binds it with source "1".
                                    inviteLayout.setVisibility(View.VISIBLE);
                                    userIcon.setImageURL(invite.getIcon());
                                    userName.setText(invite.getName());
                                    userCode.setText(invite.getInviteCode());
                                    inviteCode.setText("");
                                }
                            });
                            ok.setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    // Accepting here binds with source "2", the only path that
                                    // uses it.
                                    bindInviteCode(invite.getInviteCode(), "2");
                                    CommenDialog.getInstance().dismissDialog();
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onError(ApiError error) {
                loadingDialog.dismiss();
                Toast.makeText(InvitationCodeActivity.this, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initContentData() {
        setPageTitleName("邀请码");
    }

    @Override
    protected void onDestroy() {
        // unbinder is null if initView never ran, so the check avoids calling unbind on null.
        if (null != unbinder) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);//注销EventBus
        super.onDestroy();

    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Each lifecycle override wraps its super call in tracing calls, with a begin hook before
        // and an end hook after, so the traced span covers the base class work; super must stay
        // between them.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();


    }
}
