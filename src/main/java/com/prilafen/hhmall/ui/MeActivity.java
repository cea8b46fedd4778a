/*
 * Shows the signed-in member's profile page: it fetches the profile and a short list of extra
 * entries from the server, fills the bound views, and lets the user change avatar, phone, nickname
 * and a WeChat QR image, or log out. initContentData registers for EventBus updates, starts both
 * loads and then takes the presenter reference that the click handlers depend on. Avatar and QR
 * clicks go through the presenter's picker with request code 1 or 2, and the picked image comes
 * back in onActivityResult, which matches on those same codes. An accepted image then runs through
 * a two-request chain: uploadImage sends it and gets back a URL, and updateProfile stores that URL
 * in the profile, with one progress dialog covering both requests. Events posted from other
 * screens refresh the nickname, the phone or the whole profile.
 */
package com.prilafen.hhmall.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.common.util.FileUtils;
import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.net.bean.BaseApiParamsInput;
import cn.prilafen.android.lib.base.router.PageRouter;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.TestInputActivity;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.base.FragmentHostDelegate;
import com.prilafen.hhmall.base.HostCallback;
import com.prilafen.hhmall.presenter.MePresenter;
import com.prilafen.hhmall.model.ChangeNicknameEvent;
import com.prilafen.hhmall.model.ChangeQrEvent;
import com.prilafen.hhmall.model.EventbusBean;
import com.prilafen.hhmall.model.ModifyPhoneNumEvent;
import com.prilafen.hhmall.model.SupplyInfo;
import com.prilafen.hhmall.model.UserBaseInfoBean;
import com.prilafen.hhmall.module.login.LoginActivityV2;
import com.prilafen.hhmall.module.mine.myleader.MyLeaderInfoActivity;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AppUtils;
import com.prilafen.hhmall.utils.ServiceChatUtils;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.utils.ToastUtils2;
import com.prilafen.hhmall.view.MeView;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.image.BFImageView;
import com.prilafen.hhmall.zxing.activity.QrCodeScanner;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.qiyukf.unicorn.api.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的个人信息页面
 */
@NBSInstrumented
public class MeActivity extends BaseHhMallActivity implements MeView {
    /**
     * Set by MeActivity_ViewBinding, which also sends clicks on this row to onClick.
     */
    @BindView(R.id.rl_avatar)
    public RelativeLayout mAvatarLayout;
    @BindView(R.id.bfv_avatar)
    public BFImageView mAvatarBfv;
    @BindView(R.id.tv_name)
    public TextView mNameTv;
    @BindView(R.id.tv_nickname)
    public TextView mNicknameTv;
    @BindView(R.id.tv_phone)
    public TextView mPhoneTv;
    @BindView(R.id.tv_id)
    public TextView mIdTv;
    /**
     * Made visible by showQrCode. After a QR upload succeeds, updateProfile replaces this row's
     * click listener, so later taps no longer reach onClick.
     */
    @BindView(R.id.rl_qr)
    public RelativeLayout mQrLayout;
    /**
     * Hidden by showQrCode once a non-empty QR URL is known.
     */
    @BindView(R.id.tv_wechat_qr)
    public TextView wechatQrTv;
    /**
     * Gets its click listener in bindUserInfo, so the row does nothing until the first profile
     * load succeeds.
     */
    @BindView(R.id.rl_my_leader)
    RelativeLayout mMyLeaderArea;
    @BindView(R.id.tv_my_leader_nickname)
    TextView mMyLeaderName;
    @BindView(R.id.tv_logout)
    public TextView mLogoutTv;
    @BindView(R.id.me_activity_app_version)
    TextView mAppVersion;
    @BindView(R.id.tv_my_address_title)
    TextView tvMyAddressTitle;
    /**
     * The click listeners for this row and the fee row are installed by handleSupplyInfo once the
     * entry list arrives.
     */
    @BindView(R.id.rl_my_address)
    RelativeLayout rlMyAddress;
    @BindView(R.id.tv_my_fee_title)
    TextView tvMyFeeTitle;
    @BindView(R.id.rl_my_fee)
    RelativeLayout rlMyFee;

    /**
     * Holds a value only after showQrCode receives a non-empty URL. onClick reads it to choose
     * between viewing the existing QR and picking a new image.
     */
    private String qrValue;
    /**
     * Assigned at the end of initContentData and cleared in onDestroy. The click handlers call it
     * directly, so they rely on initContentData having run first.
     */
    private MePresenter presenter;
    /**
     * The most recent non-null profile returned by loadUserInfo.
     */
    private UserBaseInfoBean userInfo;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_me;
    }

    /**
     * Sets the page title, wires the logout button and shows the version text.
     */
    @Override
    protected void initView() {
        setPageTitleName(getString(R.string.page_name_mine));
        mLogoutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler body for the instrumentation
                // library; any new handler code belongs between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //点击登出
                logout();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //版本号写死
        mAppVersion.setText(getString(R.string.current_version, "3.3.1"));
        // The tap opens the test input screen only when BaseConfig.isReady() returns true;
        // otherwise it does nothing.
        mAppVersion.setOnClickListener(new OnNoDoubleClickListener() {
                                           @Override
                                           public void onNoDoubleClick(View v) {
                                               if (BaseConfig.isReady()) {
                                                   Intent intent = new Intent(MeActivity.this, TestInputActivity.class);
                                                   MeActivity.this.startActivity(intent);
                                               }
                                           }
                                       }
        );
    }

    /**
     * Both loads are asynchronous, so the views are filled later by their callbacks. The cast on
     * getPresenter() throws ClassCastException if the base class returns a presenter that is not a
     * MePresenter.
     */
    @Override
    protected void initContentData() {
        registerEventBus();
        loadUserInfo();
        loadSupplyInfo();
        setupNicknameClick();
        presenter = (MePresenter) getPresenter();
    }

    /**
     * Delivered on the main thread so it may update views. A null event or an empty nickname is
     * ignored, so such an event cannot blank the field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNicknameEvent(ChangeNicknameEvent event) {
        if (event != null && !TextUtils.isEmpty(event.nickname)) {
            mNicknameTv.setText(event.nickname);
        }
    }

    /**
     * The new number is masked with AppUtils.maskPhone before display, as bindUserInfo does for
     * unmasked values. Empty values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneNumEvent(ModifyPhoneNumEvent event) {
        if (event != null && !TextUtils.isEmpty(event.phoneNum)) {
            mPhoneTv.setText(AppUtils.maskPhone(event.phoneNum));
        }
    }

    /**
     * The event's contents are not read; the whole profile is fetched again, which re-runs
     * bindUserInfo and showQrCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeQrEvent(ChangeQrEvent event) {
        if (event != null) {
            loadUserInfo();
        }
    }

    /**
     * Serves the avatar, phone and QR rows, dispatching on the view id. The avatar row always
     * opens the picker with code 1. The QR row opens the photo browser when qrValue is already
     * set, and otherwise opens the picker with code 2, the code onActivityResult uses to take the
     * QR path.
     */
    @OnClick({R.id.rl_avatar, R.id.rl_phone, R.id.rl_qr})
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_avatar:
                presenter.openAvatarPicker(1);
                break;
            case R.id.rl_phone:
                presenter.openModifyPhone();
                break;
            case R.id.rl_qr:
                if (!TextUtils.isEmpty(qrValue)) {
                    presenter.openPhotoBrowser(qrValue);
                } else {
                    presenter.openAvatarPicker(2);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Passes the nickname currently on screen under the extra key hhmall_nickname. Because
     * startActivity is used rather than a result request, this screen picks up the new value only
     * through onNicknameEvent.
     */
    private void setupNicknameClick() {
        mNicknameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent(MeActivity.this, NickNameActivity.class);
                intent.putExtra("hhmall_nickname", mNicknameTv.getText());
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Fills the views from a non-null profile. The avatar image is replaced only when icon is
     * non-blank, so a blank icon keeps whatever image is shown. The QR row is shown only when
     * getQrCodeShow() returns 1; any other value leaves the row's visibility unchanged.
     */
    private void bindUserInfo(final UserBaseInfoBean userInfo) {
        //头像，昵称，手机号等展示
        if (!StringUtils.isBlank(userInfo.icon)) {
            mAvatarBfv.setImageURL(userInfo.icon);
        }
        mNameTv.setText(userInfo.name);
        mNicknameTv.setText(userInfo.nickName);
        // A blank value, or one already containing '*', is shown as it is and never reaches the
        // masking call. For example, a value that already contains '*' is displayed unchanged,
        // while a full number goes through maskPhone. The ID line below follows the same rule with
        // maskIdCard.
        if (StringUtils.isBlank(userInfo.getPhoneNumber()) || userInfo.getPhoneNumber().contains("*")) {
            mPhoneTv.setText(userInfo.getPhoneNumber());
        } else {
            mPhoneTv.setText(AppUtils.maskPhone(userInfo.getPhoneNumber()));
        }
        if (StringUtils.isBlank(userInfo.getIdentity()) || userInfo.getIdentity().contains("*")) {
            mIdTv.setText(userInfo.getIdentity());
        } else {
            mIdTv.setText(AppUtils.maskIdCard(userInfo.getIdentity()));
        }
        //是否展示二维码
        if (1 == userInfo.getQrCodeShow()) {
            //展示二维码
            showQrCode(userInfo.getQrIcon());
        }
        // The leader row's listener is set again on every profile load, and each new listener
        // replaces the previous one.
        mMyLeaderName.setText(userInfo.getParentNickName());
        mMyLeaderArea.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(MeActivity.this, MyLeaderInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Boxing.getResult extracts the picked media. A null or empty list ends the method, and only
     * the first item is used, and only when it is an ImageMedia. Code 1 uploads the image straight
     * away. Code 2 first decodes the image as a QR code and uploads it only when the decoded text
     * has the expected prefix. Any other request code does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //requestCode:1 头像  2 二维码
        ArrayList<BaseMedia> medias = Boxing.getResult(data);
        if (medias == null || medias.isEmpty()) {
            return;
        }
        BaseMedia media = medias.get(0);
        if (media instanceof ImageMedia) {
            final ImageMedia image = (ImageMedia) media;
            //获取图片编码后上传
            if (requestCode == 1) {
                uploadImage(image.getPath(), requestCode);
            } else if (requestCode == 2) {
                // Decoding reports back through the callback. requestCode is effectively final, so
                // the upload started inside the callback still carries code 2.
                QrCodeScanner.decodeImage(image.getPath(), new QrCodeScanner.DecodeCallback() {
                    @Override
                    public void onDecodeSuccess(Bitmap bitmap, String result) {
                        LogUtils.debug("CodeUtils", result);
                        // Only text starting with this prefix is accepted. A QR code holding any
                        // other text shows a toast and nothing is uploaded, and an image with no
                        // readable code shows a different toast.
                        if (result.startsWith("https://u.wechat.com/")) {
                            uploadImage(image.getPath(), requestCode);
                        } else {
                            Toast.makeText(mActivity, "请确认是否为微信二维码", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onDecodeFailed() {
                        Toast.makeText(mActivity, "未识别到二维码", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Local sign-out happens only after the logout request succeeds. On success it clears the
     * login data, finishes the static QiyuKfActivity.homeActivity, resets ServiceChatUtils user
     * info with a null callback, then opens the login screen and finishes this one. On error
     * nothing is cleared and only the API error is shown.
     */
    private void logout() {
        HhMallWorkManager.startRequest(this, MainApi.logout, new BaseApiParamsInput(), new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean fromCache) {
                // 销毁登录信息
                LoginFacade.clearLoginInfo();
                //销毁QiyuKfActivity.homeActivity
                if (QiyuKfActivity.homeActivity != null && !QiyuKfActivity.homeActivity.isFinishing()) {
                    // The static reference is nulled right after finish so a finished activity is
                    // not kept or reused. The isFinishing check skips one that is already closing.
                    QiyuKfActivity.homeActivity.finish();
                    QiyuKfActivity.homeActivity = null;
                }
                ServiceChatUtils.setUserInfo((RequestCallback) null);
                //进入登录页
                Intent intent = new Intent(MeActivity.this, LoginActivityV2.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(ApiError error) {
                PromptUtils.showApiError(mActivity, error);
            }
        });
    }

    /**
     * First step of the image chain. The progress dialog opened here stays open on success so
     * updateProfile can dismiss it; it is dismissed here only on a request error or when the
     * returned URL is blank. The type argument decides only what happens after the upload returns.
     */
    private void uploadImage(String imagePath, final int type) {
        showProgressDialog();
        Map<String, Object> param = new HashMap<>();
        param.put("type", 2);
        param.put("imageCode", FileUtils.readFileAsBase64(imagePath, true));
        HhMallWorkManager.startRequest(this, MainApi.uploadImageEx, param,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data, boolean fromCache) {
                        handleImageUrl(data, fromCache);
                    }

                    private void handleImageUrl(String url, boolean fromCache) {
                        // type 1：头像 2：二维码
                        if (!StringUtils.isBlank(url)) {
                            // An avatar is shown at once and an event is posted for other screens.
                            // A QR image is shown only after updateProfile succeeds.
                            if (type == 1) {
                                mAvatarBfv.setImageURL(url);
                                // 更新我的界面头像
                                EventbusBean eventbusBean = new EventbusBean(16);
                                EventBus.getDefault().post(eventbusBean);
                            }
                            updateProfile(type, url);//调用更新个人信息
                        } else {
                            //失败
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        dismissProgressDialog();
                        PromptUtils.showApiError(mActivity, error);
                    }
                });
    }

    /**
     * Second step: saves the uploaded URL to the profile under the given type. Every outcome
     * dismisses the dialog opened by uploadImage. For type 1 nothing else happens, because the
     * avatar is already shown. For type 2 it starts the newcomer-task request without waiting for
     * it, shows the QR row, shows a success toast and sets the row's listener to open this URL
     * directly.
     */
    private void updateProfile(final int type, final String value) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        param.put("value", value);
        HhMallWorkManager.startRequest(this, MainApi.memberModify, param,
                new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object data, boolean fromCache) {
                        //成功
                        dismissProgressDialog();
                        if (type == 2) {
                            uploadWechatQrCode();
                            //显示二维码
                            showQrCode(value);
                            //弹吐司
                            ToastUtils2.showToast(getString(R.string.upload_qrcode_success),
                                    Toast.LENGTH_LONG);

                            mQrLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    presenter.openPhotoBrowser(value);
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        dismissProgressDialog();
                        PromptUtils.showApiError(mActivity, error);
                    }
                });
    }

    /**
     * Called at start-up and again on each ChangeQrEvent. Null data is ignored, so the current
     * display stays as it is, and an error only shows a prompt; the fromCache flag is not used.
     */
    private void loadUserInfo() {
        HhMallWorkManager.startRequest(this, MainApi.userInfo,
                new BaseApiParamsInput(),
                new ResultCallback<UserBaseInfoBean>() {
                    @Override
                    public void onSuccess(UserBaseInfoBean data, boolean fromCache) {
                        handleUserInfo(data, fromCache);
                    }

                    private void handleUserInfo(UserBaseInfoBean data, boolean fromCache) {
                        if (data != null) {
                            userInfo = data;
                            //展示
                            bindUserInfo(data);
                        }
                    }

                    @Override
                    public void onError(final ApiError error) {
                        PromptUtils.showApiError(mActivity, error);
                    }
                });
    }


    /**
     * Fills the address and fee rows from the entry list. With two entries, the first drives the
     * address row and the second the fee row. With one entry, it drives the address row and the
     * fee row is hidden. Any other size, including an empty list, changes nothing. A tap routes to
     * the entry's URL through PageRouter.
     */
    private void loadSupplyInfo() {
        HhMallWorkManager.startRequest(this, MainApi.memberSupplementInfo,
                new BaseApiParamsInput(),
                new ResultCallback<List<SupplyInfo>>() {
                    @Override
                    public void onSuccess(List<SupplyInfo> data, boolean fromCache) {
                        handleSupplyInfo(data, fromCache);
                    }

                    private void handleSupplyInfo(List<SupplyInfo> data, boolean fromCache) {
                        if (data.size() == 2) {
                            final SupplyInfo addressInfo = data.get(0);
                            tvMyAddressTitle.setText(addressInfo.getTitle());
                            rlMyAddress.setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    PageRouter.route(MeActivity.this, addressInfo.getUrl());
                                }
                            });
                            final SupplyInfo feeInfo = data.get(1);
                            tvMyFeeTitle.setText(feeInfo.getTitle());
                            rlMyFee.setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    PageRouter.route(MeActivity.this, feeInfo.getUrl());
                                }
                            });
                        }

                        if (data.size() == 1) {
                            final SupplyInfo info = data.get(0);
                            tvMyAddressTitle.setText(info.getTitle());
                            rlMyAddress.setOnClickListener(new OnNoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    PageRouter.route(MeActivity.this, info.getUrl());
                                }
                            });
                            rlMyFee.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(final ApiError error) {
                        PromptUtils.showApiError(mActivity, error);
                    }
                });
    }


    /**
     * The isRegistered check lets this be called more than once without error; EventBus refuses to
     * register the same subscriber twice.
     */
    protected void registerEventBus() {
        if (EventBus.getDefault() == null) {
            return;
        }
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected HostCallback getUi() {
        return null;
    }

    @Override
    protected FragmentHostDelegate createPresenter() {
        return newPresenter();
    }

    /**
     * Protected so a subclass can supply its own MePresenter; it attaches this activity as the
     * presenter's view.
     */
    protected MePresenter newPresenter() {
        MePresenter presenter = new MePresenter();
        presenter.setView(this);
        return presenter;
    }

    /**
     * The row becomes visible even when the URL is empty. Only a non-empty URL is stored in
     * qrValue and hides wechatQrTv, so with an empty URL the next tap on the row still opens the
     * picker.
     */
    private void showQrCode(String qrUrl) {
        mQrLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(qrUrl)) {
            return;
        }
        qrValue = qrUrl;
        wechatQrTv.setVisibility(View.GONE);
    }

    /**
     * Unregistering stops the three event handlers from running on a destroyed activity, and the
     * presenter reference is dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault() != null && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter = null;
        }
    }

    /**
     * 发起上传二维码截图任务
     */
    private void uploadWechatQrCode() {
        // Runs without waiting: success and failure are only logged, both at error level, and the
        // user sees neither outcome.
        Map<String, Object> params = new HashMap<>(4);
        params.put("type", 2);
        HhMallWorkManager.startRequest(this, MainApi.newcomerTask, params, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, boolean fromCache) {
                LogUtils.error("MeActivity", "upload wechat qr code task finished");
            }

            @Override
            public void onError(ApiError error) {
                LogUtils.error("MeActivity", "upload wechat qr code task error");
            }
        });
    }

    /**
     * Implements MeView by returning this activity itself.
     */
    @Override
    public BaseHhMallActivity getActivity() {
        return this;
    }
    /**
     * Tracing starts before super.onCreate so the superclass's creation work falls inside the
     * trace. The lifecycle overrides below add only instrumentation calls around their super
     * calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onRestart(){
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onResume(){
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onStart(){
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
