/*
 * Lets the user edit a nickname passed in by the caller and save it through the memberModify API.
 * initContentView reads the current name from the hhmall_nickname intent extra into the input and
 * keeps a copy in originalNickname. The header's save menu is wired in initHeaderView and leads to
 * onClick. onClick rejects blank input, closes without a request when the name is unchanged, and
 * otherwise calls saveNickname. On success saveNickname posts a ChangeNicknameEvent carrying the
 * new name and then finishes.
 */
package com.prilafen.hhmall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.view.TitleBarView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseActivity;
import com.prilafen.hhmall.model.ChangeNicknameEvent;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.wiget.ClearEditText;
import com.prilafen.hhmall.wiget.title.NicknameHeaderView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class NickNameActivity extends BaseActivity {

    private NicknameHeaderView headerView;
    private String originalNickname;
    private ClearEditText nicknameInput;

    /**
     * initHeaderView depends on headerView being set here; the title reads "更改昵称" (change
     * nickname) and the menu reads "保存" (save).
     */
    @Override
    protected TitleBarView getTitleView() {
        headerView = new NicknameHeaderView(this);
        return headerView;
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        headerView.getTextView().setText("更改昵称");
        headerView.getMenu().setText("保存");
        // The activity itself handles the menu click, and onClick recognises it by the id
        // lib_tv_header_menu.
        headerView.getMenu().setOnClickListener(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        Intent intent = getIntent();
         // This is null when the caller sends no extra; the input then starts empty and any
         // non-blank entry counts as a change, because equals against null is false.
         originalNickname= intent.getStringExtra("hhmall_nickname");
        nicknameInput = ((ClearEditText) findViewById(R.id.et_nickname));
        nicknameInput.setShowType(false);
        nicknameInput.setText(originalNickname);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_nick_name;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        if (v.getId() == R.id.lib_tv_header_menu) { //保存更改
            String nickname= nicknameInput.getText().toString();
            // Blank input shows a toast and keeps the screen open; onClickEventExit is called
            // before the early return so the Enter/Exit pair stays balanced.
            if (StringUtils.isBlank(nickname)){
                PromptUtils.showToast(mActivity,"昵称不能为空");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The comparison is exact and untrimmed: an original of "Tom" against an entry of "Tom
            // " counts as changed and is sent, while identical text just closes the screen with no
            // request.
            if (!nickname.equals(originalNickname)) {
                saveNickname(nickname);
            }else {
                finish();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sends type 0 with the new value to memberModify. On success it posts the event with the same
     * string that was sent, then finishes. On error it shows the API error and leaves the screen
     * open, so the user can press save again.
     */
    private void saveNickname(final String nickname) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 0);// 0为 昵称
        params.put("value", nickname);

        HhMallWorkManager.startRequest(this, MainApi.memberModify, params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o, boolean hasInternet) {
                EventBus.getDefault().post(new ChangeNicknameEvent(nickname));
                finish();
            }
    
            @Override
            public void onError(ApiError e) {
                PromptUtils.showApiError(mActivity,e);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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
