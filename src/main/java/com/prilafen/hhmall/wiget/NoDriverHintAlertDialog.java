/*
 * Dialog offering two exits. One button calls the logout API and then, whatever the outcome,
 * clears local login, opens the login screen and finishes the host activity. The other routes to a
 * member-upgrade page chosen by the network type saved in AppPrefs and closes the dialog. The
 * constructor builds the view at once, so the dialog is ready after construction and can be
 * dismissed by touching outside. The host context must be a FragmentActivity, because logout casts
 * it to one both to start the request and to finish it.
 */
package com.prilafen.hhmall.wiget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.prilafen.android.lib.base.login.LoginFacade;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.bean.BaseApiParamsInput;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.router.PageRouter;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.api.MainApi;
import com.prilafen.hhmall.module.login.LoginActivityV2;
import com.prilafen.hhmall.net.HhMallWorkManager;
import com.prilafen.hhmall.utils.AppPrefs;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class NoDriverHintAlertDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvMsg;
    private Context mContext;

    public NoDriverHintAlertDialog(Context context) {
        super(context, R.style.HintAlertDialog);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
        initView();
    }


    public void setTitle(String title) {
        this.tvTitle.setText(title);
    }

    public void setMsg(String msg) {
        this.tvMsg.setText(msg);
    }


    /**
     * Inflates the layout with no parent, wires both buttons, then sizes the window from the
     * screen metrics. On a 1080×1920 display the dialog becomes 950×537 pixels, since the int cast
     * drops the fractions of 950.4 and 537.6.
     */
    private void initView() {
        View root = View.inflate(mContext, R.layout.no_driver_dialog_common, null);
        //退出登录
        root.findViewById(R.id.button_logout).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                logout();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //会员升级页
        root.findViewById(R.id.button_go).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                //类型为 3 时使用 staging 地址
                if (AppPrefs.getNetType() == 3) {
                    PageRouter.route(mContext, "https://staging.shop.example/smm/activity/memberUpgrade");
                } else {
                    PageRouter.route(mContext, "https://shop.example/smm/activity/memberUpgrade");
                }
                // Closing the dialog after routing means it is gone when the user comes back to
                // this screen.
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams p = getWindow().getAttributes();
            // This dim level only takes effect together with FLAG_DIM_BEHIND, which is added
            // below.
            p.dimAmount = 0.6f;
            DisplayMetrics d = mContext.getResources().getDisplayMetrics();
            p.width = (int) (d.widthPixels * 0.88);
            p.height = (int) (d.heightPixels * 0.28);
            getWindow().setAttributes(p);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Sends the logout request with empty base parameters. The FragmentActivity cast throws
        // ClassCastException if the dialog was built from any other kind of context.
        HhMallWorkManager.startRequest(((FragmentActivity) mContext), MainApi.logout
                , new BaseApiParamsInput(), new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object object, boolean isCache) {
                        // Local login state is cleared on both the success and the error path.
                        LoginFacade.logout();
                        //登录页
                        Intent intent = new Intent(mContext, LoginActivityV2.class);
                        mContext.startActivity(intent);
                        ((FragmentActivity) (mContext)).finish();
                        dismiss();
                    }

                    @Override
                    public void onError(ApiError error) {
                        // A failed request still logs the user out locally and returns to the
                        // login screen. On this path the dialog is dismissed before the host
                        // activity is finished, whereas the success path dismisses after.
                        LoginFacade.logout();
                        //登录页
                        dismiss();
                        Intent intent = new Intent(mContext, LoginActivityV2.class);
                        mContext.startActivity(intent);
                        ((FragmentActivity) (mContext)).finish();
                    }
                });
    }


}
