/*
 * Base fragment that inflates a subclass's layout, runs setup hooks, manages a shared loading
 * dialog and adds tracing calls around lifecycle methods. onCreateView inflates getLayoutId(),
 * then calls initData2, initListeners, initViews, initPresenter and loadData2 in that order. Each
 * of those hooks except getLayoutId is empty by default. showLoading and hideLoading post their
 * dialog work through rootView, and onPause dismisses and drops the dialog so the next showLoading
 * builds a new one. The resumed flag is true between onResume and onPause.
 */
package cn.prilafen.android.lib.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.utils.AppUtils;
import cn.prilafen.android.lib.base.view.LoadingDialog;
import cn.prilafen.android.lib.base.view.impl.DefaultLoadingDialog;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

@NBSInstrumented
public abstract class CommonnBaseFragment extends Fragment implements View.OnClickListener {

    protected View rootView = null;

    protected LoadingDialog loadingDialog;

    protected boolean resumed = false;

    /**
     * 添加必要的监听器
     */
    protected void initListeners() {

    }

    /**
     * 初始化 Presenter
     */
    protected void initPresenter() {

    }

    protected abstract int getLayoutId();

    /**
     * 初始化 Views
     */
    protected void initViews() {

    }

    /**
     * 初始化数据
     */
    protected void initData2() {
    }

    /**
     * 获取loading对话框
     */
    protected LoadingDialog getCustomLoadingDialog() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle saved) {
        // Each traced lifecycle method brackets its work with begin and end calls from
        // NBSFragmentSession, passing both the subclass name and this base class name.
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),
                "cn.prilafen.android.lib.base.fragment.CommonnBaseFragment");
        // With a null parent, the inflater does not apply the layout root's layout_ parameters.
        rootView = inflater.inflate(getLayoutId(), null);
        // 初始化各种东西
        initData2();
        initListeners();
        initViews();
        initPresenter();
        loadData2();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), container,
                "cn.prilafen.android.lib.base.fragment.CommonnBaseFragment");
        return rootView;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),
                "cn.prilafen.android.lib.base.fragment.CommonnBaseFragment");
        super.onResume();
        resumed = true;
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),
                "cn.prilafen.android.lib.base.fragment.CommonnBaseFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        resumed = false;
        if (loadingDialog != null) {
            // 防止出现Window leak 的异常
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * A dialog from getCustomLoadingDialog is used first. Otherwise a default dialog that ignores
     * outside touches is built, but only while the activity is alive; if it isn't, loadingDialog
     * stays null.
     */
    protected void ensureLoadingDialog() {
        if (getCustomLoadingDialog() != null) {
            loadingDialog = getCustomLoadingDialog();
        } else {
            if (!AppUtils.isActivityDead(getActivity())) {
                DefaultLoadingDialog dialog = new DefaultLoadingDialog(getActivity(), R.style.LibDefaultLoadingDialogStyle);
                dialog.setCanceledOnTouchOutside(false);
                loadingDialog = dialog;
            }
        }
    }

    /**
     * Needs rootView, so it works only after onCreateView has run. The dialog is built if needed
     * and then shown inside the posted Runnable.
     */
    public synchronized void showLoading() {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // 防止出现Window leak 的异常
                if (loadingDialog == null) {
                    ensureLoadingDialog();
                }

                if (loadingDialog == null) {
                    // No dialog could be made (a dead activity and no custom dialog), so nothing
                    // is shown.
                    return;
                }

                if (!loadingDialog.isShowing() && !AppUtils.isActivityDead(getActivity())) {
                    try {
                        // show can throw BadTokenException when the window token is gone; the
                        // exception is swallowed and the dialog stays hidden.
                        loadingDialog.show();
                    } catch (WindowManager.BadTokenException e) {

                    }

                }
            }
        });
    }

    /**
     * Dismisses the dialog without clearing loadingDialog, so a later showLoading reuses the same
     * instance. Like showLoading, it needs rootView.
     */
    public void hideLoading() {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (!AppUtils.isActivityDead(getActivity()) &&
                        loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * 加载数据
     */
    protected void loadData2() {
    }

    @Override
    public void onClick(View v) {
        // Only reports the click to instrumentation; subclasses that handle clicks override
        // onClick.
        NBSActionInstrumentation.onClickEventEnter(v, this);

        NBSActionInstrumentation.onClickEventExit();
    }

    public void onVisible() {

    }

    public void onInvisible() {

    }

    /**
     * Loads the page's content again; subclasses that show loaded content override it.
     */
    public void refresh() {
    }

    /**
     * 基类处理json数据通用方法
     *
     * @param json
     */
    public void handleJson(JSONObject json) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),
                "cn.prilafen.android.lib.base.fragment.CommonnBaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),
                "cn.prilafen.android.lib.base.fragment.CommonnBaseFragment");
    }
}
