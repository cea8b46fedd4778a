/*
 * About screen that shows the app version, a share link with its QR code, and entries for update
 * checks, license pages, a WeChat mini program, a business page and the privacy contract. initView
 * builds the share URL, wires the share button, draws the QR code and starts two requests:
 * loadShareCode, only when no share code is stored, and loadContract. Both answer asynchronously
 * and write into shareUrl and contract, which the share button and doClick read at click time. The
 * lifecycle overrides wrap each superclass call with tracing hooks.
 */
package com.prilafen.hhmall.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.lib.base.sso.SsoConfigManager;
import cn.prilafen.android.lib.base.view.TitleBarView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.model.ContractBean;
import com.prilafen.hhmall.module.profit.businessschool.widget.BusinessSchoolHeaderView;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AnalyticsTracker;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.QrCodeUtils;
import com.prilafen.hhmall.utils.UpdateChecker;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

@NBSInstrumented
public class AboutUsActvity extends BaseHhMallActivity implements UpdateChecker.UpdateCallback {
    @BindView(R.id.tv_versionName)
    TextView tvVersionName;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.wxmini)
    RelativeLayout wxmini;
    @BindView(R.id.check_layout)
    RelativeLayout checkLayout;
    @BindView(R.id.credit_layout)
    RelativeLayout creditLayout;
    @BindView(R.id.contract_layout)
    RelativeLayout contractLayout;
    @BindView(R.id.qr_tip)
    TextView qrTip;
    @BindView(R.id.qr_image)
    ImageView qrImage;
    @BindView(R.id.tv_year)
    TextView tvYear;

    /**
     * Base download link; initView or loadShareCode appends a stored or fetched share code to it
     * as the a query parameter.
     */
    String shareUrl = "https://mall.example/smm/download";
    /**
     * Set by loadContract and null until that request succeeds; while it is null, the contract
     * entry does nothing.
     */
    ContractBean contract;

    @Override
    protected TitleBarView getTitleView() {
        // Creates the header that initView later asks for its share view.
        mTitleView = new BusinessSchoolHeaderView(this);
        return mTitleView;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_about_us_actvity;
    }

    @Override
    protected void initView() {
        // With a stored code the URL is completed here. Otherwise the QR code below is first drawn
        // from the bare base URL and redrawn once loadShareCode succeeds.
        if (TextUtils.isEmpty(AppPrefs.getShareCode())) {
            loadShareCode();
        } else {
            shareUrl = shareUrl + "?a=" + AppPrefs.getShareCode();
        }
        // The share info is built at click time, so it uses a shareUrl that loadShareCode updated
        // after setup.
        mTitleView.getShareView().setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                AnalyticsTracker.trackEvent("102010011100010000", "右上角分享-点击");
                BFShareInfo bfShareInfo = new BFShareInfo();
                bfShareInfo.shareTitle = "示例商城";
                bfShareInfo.shareDescription = "环球精选会员制电商平台。买好货，上示例商城！足不出户买到全世界！";
                bfShareInfo.shareWebUrl = shareUrl;
                bfShareInfo.shareImageUrl = "https://img.mall.example/t1/G2/M00/00/10/CgYzNFyLUaiIXJDLAAA8zymGJUIAAAAHwLg-GgAADzn449.jpg";
                bfShareInfo.shareType = 4;
                bfShareInfo.shareScene = 3;
                showShareDialog(bfShareInfo.shareScene,bfShareInfo);
            }
        });
        // Drawn at 120 by 120 from the URL as it stands at this point.
        qrImage.setImageBitmap(QrCodeUtils.createQrCode(shareUrl,120,120));
        loadContract();
    }

    @Override
    protected void initContentData() {
        setPageTitleName("关于我们");
        // Prefixes the version name with v, so 1.2.0 is shown as v1.2.0.
        tvVersionName.setText("v" +AppUtils.getVersionName(this));
    }

    /**
     * Returns null here and in createPresenter: this activity supplies no host callback and no
     * presenter to its base class.
     */
    @Override
    public HostCallback getUi() {
        return null;
    }

    @Override
    public FragmentHostDelegate createPresenter() {
        return null;
    }

    /**
     * One handler for all bound entries; the logo case is matched but does nothing. Every path
     * must reach onClickEventExit so that each enter call is paired.
     */
    @OnClick({R.id.logo, R.id.wxmini, R.id.check_layout, R.id.credit_layout, R.id.contract_layout,R.id.business_layout})
    public void doClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.logo:
                break;
            case R.id.check_layout:
                AnalyticsTracker.trackEvent("102010011100030000", "检查更新-点击");
                new UpdateChecker().checkUpdate(this, true, this);
                break;
            case R.id.credit_layout:
                AnalyticsTracker.trackEvent("102010011100040000", "品质保障-点击");
                // When getNetType returns 3, the license page opens on a different host than for
                // any other value.
                if (AppPrefs.getNetType() == 3){
                    H5BrowserActivity.start(this, "https://staging.mall.example/smm/app/license");
                }else {
                    H5BrowserActivity.start(this, "https://mall.example/smm/app/license");
                }
                break;
            case R.id.wxmini:
                AnalyticsTracker.trackEvent("102010011100020000", "微信公众号-点击");
                // Builds a WeChat client with the SSO app key. If WeChat is not installed, it
                // shows a toast and returns early, calling onClickEventExit first to keep enter
                // and exit paired.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(this, SsoConfigManager.getInstance().getAppKey(), false);
                if (!msgApi.isWXAppInstalled()) {
                    Toast.makeText(mActivity, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                //小程序原始id
                req.userName = "YOUR_MINI_PROGRAM_ID";
                String path = "pages/download/download" + "?type=2";
                //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.path = path;
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                msgApi.sendReq(req);
                break;
            case R.id.business_layout:
                // Same host choice as the license entry: net type 3 picks the other host.
                if (AppPrefs.getNetType() == 3){
                    H5BrowserActivity.start(this, "https://staging.mall.example/smm/app/bussiness/entry");
                }else {
                    H5BrowserActivity.start(this, "https://mall.example/smm/app/bussiness/entry");
                }
                break;
            case R.id.contract_layout:
                // A no-op until loadContract has stored a contract, and it stays one after a
                // failed request.
                if (contract != null){
                    PageRouter.route(this,contract.getContractUrl());
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Fixed page identifier returned to the base class.
     */
    @Override
    protected String getTracePageId() {
        return "1020100111";
    }

    /**
     * Requests the share code with an empty parameter map. On success it parses the response as
     * JSON, appends the code to shareUrl and redraws the QR code; on error it shows the error page
     * with the API error code.
     */
    private void loadShareCode() {
        Map map = new HashMap();
        HhMallWorkManager.startRequest(this, MainApi.shareCode, map,
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object data, boolean isFromCache) {
                        if (data != null){
                            try {
                                // optString returns an empty string when the key is absent,
                                // leaving the URL ending in ?a= with no value. A code of abc gives
                                // the base URL plus ?a=abc.
                                String shareCode = NBSJSONObjectInstrumentation.init(data.toString()).optString("shareCode");
                                AboutUsActvity.this.shareUrl = shareUrl + "?a=" + shareCode;
                                qrImage.setImageBitmap(QrCodeUtils.createQrCode(AboutUsActvity.this.shareUrl,120,120));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        showErrorPage(error.getErrorCode());
                    }
                });
    }


    /**
     * Requests the contract under key privacy_policy for the contract entry. On error it only
     * shows a prompt, so contract stays null.
     */
    private void loadContract() {
        Map map = new HashMap();
        map.put("contractKey","privacy_policy");
        HhMallWorkManager.startRequest(this, MainApi.contractDetail, map, new ResultCallback<ContractBean>() {

            @Override
            public void onSuccess(ContractBean contract, boolean isFromCache) {
                // Stores the result whether or not it came from cache.
                saveContract(contract, isFromCache);
            }

            public void saveContract(ContractBean contract, boolean isFromCache) {
                AboutUsActvity.this.contract = contract;
            }

            @Override
            public void onError(ApiError error) {
                PromptUtils.showApiError(AboutUsActvity.this,error);
            }
        });
    }

    /**
     * Update-check result callback; the result is ignored.
     */
    @Override
    public void onResult(boolean retVal) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle hook calls the begin step before super and the end step after it, so the
     * measured span covers the superclass work.
     */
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
        // onStop reports the stop before super and has no end step.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
