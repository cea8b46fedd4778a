/*
 * Shows a non-cancelable dialog announcing a new app version, with a title and description from an
 * UpdateBean and an update button. The static show stores the callback view in a static field,
 * adds the dialog allowing state loss and marks in AppPrefs that an update dialog is up; both
 * buttons clear that mark before dismissing. The bean travels in the fragment arguments, so it
 * survives recreation. The static view is kept across configuration changes and cleared in
 * onDestroy otherwise. The NBS calls bracket the lifecycle methods and clicks.
 */
package com.prilafen.hhmall.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.UpdateBean;
import com.prilafen.hhmall.utils.AppPrefs;
import com.prilafen.hhmall.view.IVersionUpdateView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 功 能: 有新的版本的对话框
 *
 */
@NBSInstrumented
public class VersionUpdateDialog extends DialogFragment {
    /**
     * Used as the fragment tag when show adds the dialog.
     */
    public static final String TAG = VersionUpdateDialog.class.getSimpleName();

    private UpdateBean updateBean;
    /**
     * Static so it outlives a single dialog instance: a recreated dialog, which keeps only its
     * arguments, can still reach the view. onDestroy clears it unless a configuration change is
     * under way.
     */
    private static IVersionUpdateView updateView;
    /**
     * 显示升级对话框
     */
    public static void show(FragmentManager fm, UpdateBean updateBean, IVersionUpdateView view) {
        VersionUpdateDialog dialog = VersionUpdateDialog.newInstance(updateBean);
        // The view is stored before the commit, and the commit runs later, so it is in place
        // before the dialog can be clicked.
        updateView = view;
        fm.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
        // Set as soon as the add is queued; only the two buttons set it back to false.
        AppPrefs.setUpdateDialog(true);
    }

    public static VersionUpdateDialog newInstance(UpdateBean updateBean) {
        VersionUpdateDialog dialog = new VersionUpdateDialog();
        Bundle bundle = new Bundle();
        // The bean is stored under the key update_url, and onCreate reads it back under the same
        // key.
        if (updateBean != null)
            bundle.putParcelable("update_url", updateBean);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
            updateBean = bundle.getParcelable("update_url");

        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.prilafen.hhmall.dialog.VersionUpdateDialog");

        // getDialog is already built here because DialogFragment creates the dialog before it
        // inflates the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // The fragment's flag matters as well as the dialog's, because DialogFragment applies its
        // own flag to the dialog; with both off, only the buttons close it.
        setCancelable(false);

        View view = inflater.inflate(R.layout.dialog_version_update, container, false);
        // A forceUpdate of 1 hides the close control, leaving update as the only way out; any
        // other value shows it.
        if (updateBean.forceUpdate == 1) {
            view.findViewById(R.id.bfv_close_dialog).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.bfv_close_dialog).setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.bfv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AppPrefs.setUpdateDialog(false);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        TextView tvTitle = view.findViewById(R.id.tv_version_title);
        TextView tvDesc = view.findViewById(R.id.tv_version_desc);
        tvTitle.setText(updateBean.title);
        tvDesc.setText(updateBean.desc);

        //点击更新按钮后开始更新并关闭弹窗
        view.findViewById(R.id.tv_version_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AppPrefs.setUpdateDialog(false);
                if (updateView != null)
                    updateView.versionUpdate(updateBean.updateUrl);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),container,"com.prilafen.hhmall.dialog.VersionUpdateDialog");
        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.prilafen.hhmall.dialog.VersionUpdateDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.prilafen.hhmall.dialog.VersionUpdateDialog");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.prilafen.hhmall.dialog.VersionUpdateDialog");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.prilafen.hhmall.dialog.VersionUpdateDialog");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // During a configuration change the static view is kept for the recreated dialog;
        // otherwise it is dropped so it is not held after the dialog ends.
        if (getActivity() == null || !getActivity().isChangingConfigurations())
            updateView = null;
    }
}
