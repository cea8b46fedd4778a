/*
 * Shows a list of inviters fetched from the server and submits the one selected in the adapter,
 * together with the union and open ids received by intent. getIntentData reads the ids.
 * initContentData sets up the RecyclerView and submit button and starts loadMasterList, whose
 * result is kept in masterList for submitInvite. A successful submit saves any login carried in
 * the intent and moves on to the home screen. Leaving by the title back or the hardware back key
 * shows a dialog whose cancel button finishes the activity.
 */
package com.prilafen.hhmall.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.view.TitleBarView;

import com.prilafen.hhmall.HhMallLoginImp;
import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.adapter.MasterItemAdapter;
import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.LoginResp;
import com.prilafen.hhmall.model.MasterListBean;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.view.PagingScrollHelper;
import com.prilafen.hhmall.wiget.CommenDialog;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.SimpleDialog;
import com.prilafen.hhmall.wiget.title.CommonTitleWithMenuView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class MasterListActivity extends BaseHhMallActivity implements PagingScrollHelper.onPageChangeListener {
    @BindView(R.id.master_recyclerview)
    RecyclerView masterRecyclerView;
    @BindView(R.id.submit_code)
    TextView submitCode;
    MasterItemAdapter adapter;
    PagingScrollHelper pagingHelper = new PagingScrollHelper();

    private CommonTitleWithMenuView titleView;

    MasterListBean masterList;
    private String unionId, openId,phoneNumber;

    /**
     * Keeps the title view in a field because initView dereferences titleView to reach its share
     * view, so this has to run first.
     */
    @Override
    protected TitleBarView getTitleView() {
        this.titleView = new CommonTitleWithMenuView(this);
        return titleView;
    }

    /**
     * No presenter and no HostCallback: every request here goes directly through
     * HhMallWorkManager.
     */
    @Override
    protected FragmentHostDelegate createPresenter() {
        return null;
    }

    @Override
    protected boolean onTitleBack() {
        return true;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_master_list;
    }

    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
            super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        // The title bar's share slot becomes a help icon that opens the invite tip dialog, whose
        // single button dismisses it; the null check covers a title view with no share view.
        setPageTitleName("选择邀请人");
        if (titleView.getShareView() != null) {
            titleView.getShareView().setBackgroundResource(R.drawable.icon_master_tip);
            titleView.getShareView().setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    CommenDialog.getInstance().showDialog(MasterListActivity.this, R.layout.view_dialog_invite, true, new CommenDialog.ViewInterface() {
                        @Override
                        public void getChildView(View view) {
                            Button iKnow = (Button) view.findViewById(R.id.btn_iKnow);
                            iKnow.setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    CommenDialog.getInstance().dismissDialog();
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // The union and open ids are read unconditionally and are null if missing; the phone
        // number is read only when its extra is present.
        unionId = getIntent().getStringExtra(IntentKeys.unionIdExtra);
        openId = getIntent().getStringExtra(IntentKeys.openIdExtra);
        if (getIntent().hasExtra("PHONE_NUMBER")) {
            phoneNumber = getIntent().getStringExtra("PHONE_NUMBER");
        }
    }

    @Override
    protected void initContentData() {
        // The adapter must exist before loadMasterList runs, because the success callback hands
        // the list to it.
        adapter = new MasterItemAdapter(this);
        masterRecyclerView.setAdapter(adapter);
        masterRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        masterRecyclerView.post(new Runnable() {
            @Override
            public void run() {

            }
        });
        submitCode.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submitInvite();
            }
        });
        // Loading starts only after the adapter and the submit listener are in place.
        loadMasterList();
    }

    @Override
    public void onPageChange(int index) {

    }

    @Override
    protected void onBack() {
        // After super.onBack a confirm dialog is shown. Its first button has no action of its own,
        // and only the cancel button calls finish.
        super.onBack();
        new SimpleDialog(this, null, "只差一步就可以完成了，选个邀请人吧", "马上选择", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }

        }).show();
    }

    /**
     * Requests the inviter list with no parameters. The error callback does nothing, so masterList
     * stays null and submitInvite stays a no-op.
     */
    public void loadMasterList() {
        HhMallWorkManager.startRequest(this, MainApi.inviterList, null, new ResultCallback<MasterListBean>() {

            @Override
            public void onSuccess(MasterListBean responseBean, boolean isCached) {
                applyList((MasterListBean) responseBean, isCached);
            }

            @Override
            public void onError(ApiError error) {

            }

            // Keeps the response for submitInvite and hands it to the adapter; the cached flag is
            // not used.
            public void applyList(MasterListBean list, boolean isCached) {
                masterList = list;
                adapter.setData(list);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        // The back key shows the same confirm dialog as onBack and returns false without calling
        // super, so super's own back handling never runs for this key; every other key goes
        // through super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new SimpleDialog(this, null, "只差一步就可以完成了，选个邀请人吧", "马上选择", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }

            }).show();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void submitInvite() {
        // Submitting does nothing until the inviter list has loaded.
        if (this.masterList == null) return;
        final Map<String, Object> params = new HashMap<>();
        // The adapter's selected position indexes masterList.getList(), so it must lie within the
        // loaded list; admireSource is always "3".
        params.put("inviteCode", this.masterList.getList().get(adapter.getSelectedPosition()).getInviteCode());
        params.put("admireSource", "3");
        params.put("unionId", unionId);
        params.put("openId", openId);

        HhMallWorkManager.startRequest(this, MainApi.checkInviteCode, params, new ResultCallback() {
            @Override
            public void onSuccess(Object responseBean, boolean isCached) {
                // On success and on error alike, the loading dialog is dismissed only if it exists
                // and is showing.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // A LoginResp passed in under LOGIN_RESP_INFO is saved through HhMallLoginImp
                // before the home screen opens, so the login is stored before that screen starts.
                if(getIntent().hasExtra("LOGIN_RESP_INFO")){
                    LoginResp response =(LoginResp) getIntent().getSerializableExtra("LOGIN_RESP_INFO");
                    HhMallLoginImp.saveLogin(response.getToken(),response.getPhoneNumber(), response.getShareCode(), response.getAliasName());
                }
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
            }

            @Override
            public void onError(ApiError error) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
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
