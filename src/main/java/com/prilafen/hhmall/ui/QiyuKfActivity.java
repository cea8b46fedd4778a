package com.prilafen.hhmall.ui;

import cn.prilafen.android.lib.base.common.util.PromptUtils;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;

import com.prilafen.hhmall.HomeActivity;
import com.prilafen.hhmall.api.IntentKeys;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.base.BaseHhMallActivity;
import com.prilafen.hhmall.holder.ParamHolder;
import com.prilafen.hhmall.model.UserBaseInfoBean;
import com.prilafen.hhmall.net.BaseApiParamsInput;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.ListMapUtils;
import com.prilafen.hhmall.utils.ServiceChatUtils;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class QiyuKfActivity<T> extends BaseHhMallActivity {
    private UnreadCountChangeListener unreadCountListener;
    private UserBaseInfoBean userInfo;
    private String consultTitle, consultKey, consultLabel, consultValue;

    protected int unreadCount = 0;
    /**
     * A subclass must set this to true before initData runs, or no unread listener is registered.
     */
    protected boolean kfEnabled = false;
    /**
     * Set by the constructor only when the concrete class's simple name equals HomeActivity's. The
     * match is by simple name, not package, and other activities leave the field unchanged.
     */
    public static BaseHhMallActivity homeActivity;

    public QiyuKfActivity() {
        boolean isHome = getClass().getSimpleName().equals(HomeActivity.class.getSimpleName());
        if (isHome) {
            homeActivity = this;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        if (kfEnabled) {
            unreadCountListener = new UnreadCountChangeListener() {
                @Override
                public void onUnreadCountChange(int i) {
                    unreadCount = i;
                }
            };
            // Passing true registers the listener. onDestroy removes the same instance by passing
            // false.
            Unicorn.addUnreadCountChangeListener(unreadCountListener, true);
            // Seeds the count straight away, so it holds a value before any change is reported.
            unreadCount = Unicorn.getUnreadCount();

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // User info is requested again on every resume.
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendQiYuChat(ParamHolder.ParamMap event) {
        Map<String, String> params = event.getParams();
        // 1 when the chat is about an order, 0 otherwise
        int source = 0;
        // The order id check comes first, so an order id wins when both keys are present. source
        // becomes 1 only in that case.
        if (!ListMapUtils.isEmpty(params)) {
            if (params.containsKey(IntentKeys.orderIdExtra)) {
                consultTitle = "咨询订单";
                consultKey = IntentKeys.orderIdExtra;
                consultLabel = "订单号";
                consultValue = params.get(IntentKeys.orderIdExtra);
                source = 1;
            } else if (params.containsKey(IntentKeys.skuIdExtra)) {
                consultTitle = "咨询商品";
                consultKey = IntentKeys.skuIdExtra;
                consultLabel = "商品skuId";
                consultValue = params.get(IntentKeys.skuIdExtra);
            }
        } else {
            consultTitle = "用户咨询";
            consultKey = "";
            consultLabel = "";
            consultValue = "";
        }
        // userInfo holds the last successful load, or null before the first one. If params hold
        // neither key, the consult fields keep their values from the previous event.
        ServiceChatUtils.sendDelayedConsult(mActivity, userInfo,
                consultTitle, consultKey, consultLabel, consultValue);
        ServiceChatUtils.openServiceChat(mActivity, ServiceChatUtils.buildProductDetail(event), source);
    }

    public void loadUserInfo() {
        HhMallWorkManager.startRequest(this,
                MainApi.userInfo,
                new BaseApiParamsInput(),
                new ResultCallback<UserBaseInfoBean>() {
                    @Override
                    public void onSuccess(UserBaseInfoBean result, boolean isIdempotent) {
                        handleUserInfo(result, isIdempotent);
                    }

                    public void handleUserInfo(UserBaseInfoBean data, boolean isIdempotent) {
                        // A null result leaves any previously stored user info in place.
                        if (data == null) return;
                        userInfo = data;
                    }

                    @Override
                    public void onError(ApiError error) {
                        PromptUtils.showApiError(mActivity, error);
                    }
                });
    }


    @Override
    public void onDestroy() {
        if (unreadCountListener != null) {
            // false removes the listener added in initData. The field is then nulled so removal
            // happens at most once.
            Unicorn.addUnreadCountChangeListener(unreadCountListener, false);
            unreadCountListener = null;
        }
        super.onDestroy();
    }
}
