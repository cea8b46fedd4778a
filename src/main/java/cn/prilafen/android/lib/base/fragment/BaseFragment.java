/*
 * Base for the library's fragments: it inflates the layout given by getLayoutId, runs a fixed
 * chain of optional init hooks, and owns one lazily created loading dialog. It also opens a share
 * menu that reports back through shareToSocial. Loading-dialog calls are posted to the UI thread
 * and check that the activity is still alive. Subclasses override the hooks and onClick, and
 * register their views via setOnClickListeners.
 */
package cn.prilafen.android.lib.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.beans.BFShareInfo;
import cn.prilafen.android.lib.base.ui.dialog.TitleMenuDialogFragment;
import cn.prilafen.android.lib.base.utils.AppUtils;
import cn.prilafen.android.lib.base.view.LoadingDialog;
import cn.prilafen.android.lib.base.view.impl.DefaultLoadingDialog;

import com.facebook.react.bridge.UiThreadUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, TitleMenuDialogFragment.OnShareSelectedListener {

    protected View rootView = null;
    protected LoadingDialog loadingDialog;
    /**
     * True from onResume until onPause.
     */
    protected boolean resumed = false;
    protected TitleMenuDialogFragment shareDialog;

    /**
     * 返回布局资源ID
     */
    protected abstract int getLayoutId();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set before any hook runs, so hooks can look up views. The order params,
        // data, views, listeners, adapter lets initAdapter use views found in initViews.
        rootView = inflater.inflate(this.getLayoutId(), null);
        this.initParams();
        this.initData();
        this.initViews();
        this.initListeners();
        this.initAdapter();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // The dialog is dismissed and dropped on pause, so the next showLoadingDialog builds a
        // fresh one.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void shareToSocial(int channel) {
    }

    /**
     * 参数初始化
     */
    protected void initParams() {
    }

    /**
     * 数据初始化
     */
    protected void initData() {
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
    }

    /**
     * 设置监听器
     */
    protected void initListeners() {
    }

    /**
     * 设置适配器
     */
    protected void initAdapter() {
    }

    /**
     * 设置onClickListener
     */
    protected void setOnClickListeners(View... views) {
        // Null arrays and null entries are skipped, so findViewById results can be passed in
        // directly.
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    /**
     * 创建等待loading框
     * 如需要自定义loading框请重写getCustomLoadingDialog()
     */
    protected void createLoadingDialog() {
        // An override of getCustomLoadingDialog wins, and it is called twice: once to test and
        // once to store. Otherwise the default dialog is built only while the activity is alive;
        // if it is not, loadingDialog stays null.
        if (getCustomLoadingDialog() != null) {
            loadingDialog = getCustomLoadingDialog();
        } else if (!AppUtils.isActivityDead(getActivity())) {
            DefaultLoadingDialog dia = new DefaultLoadingDialog(getActivity(), R.style.LibDefaultLoadingDialogStyle);
            dia.setCanceledOnTouchOutside(false);
            loadingDialog = dia;
        }

    }

    /**
     * 获取自定义的loading框
     */
    protected LoadingDialog getCustomLoadingDialog() {
        return null;
    }

    public synchronized void showLoadingDialog() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    createLoadingDialog();
                }
                // The dialog is shown only if creation succeeded, it is not already visible, and
                // the activity is alive. A BadTokenException from a window that has gone is
                // swallowed, so the show is simply skipped.
                if (loadingDialog != null && !loadingDialog.isShowing() && !AppUtils.isActivityDead(getActivity())) {
                    try {
                        loadingDialog.show();
                    } catch (WindowManager.BadTokenException e) {

                    }
                }
            }
        });
    }

    public void dismissLoadingDialog() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike onPause, this keeps the dialog instance for reuse by the next show.
                if (!AppUtils.isActivityDead(getActivity()) && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    protected void showShareDialog(int shareChannel, BFShareInfo shareInfo) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        shareDialog = new TitleMenuDialogFragment();
        shareDialog.setOnShareSelectedListener(this);

        Bundle bundle = new Bundle();
        bundle.putInt("share_channel", shareChannel);
        // shareInfo must be non-null, since its shareType is read here and the whole object is
        // also passed as a Parcelable.
        bundle.putInt("share_way", shareInfo.shareType);
        bundle.putParcelable("share_info", shareInfo);
        shareDialog.showShareMenu(getFragmentManager(), bundle);
    }

}
