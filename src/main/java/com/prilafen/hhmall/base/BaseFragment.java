/*
 * Base fragment that reuses a single root view when its view is recreated. While a view exists, it
 * reports changes of the user-visible hint through onVisible2 and onInvisible2. The viewCreated
 * flag gates those callbacks: it is set in onViewCreated and cleared before super.onDestroyView.
 * The create, createView, start and resume overrides wrap their super call in NBSFragmentSession
 * or NBSTraceEngine timing calls. onPause reports its state before calling super.
 */
package com.prilafen.hhmall.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prilafen.android.lib.base.fragment.CommonnBaseFragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public abstract class BaseFragment extends CommonnBaseFragment {

    private boolean viewCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.prilafen.hhmall.base.BaseFragment");
        // rootView belongs to the superclass. While it is null, the superclass inflates a fresh
        // view; after that, the same view is returned on every later call.
        if (rootView == null) {
            View v = super.onCreateView(inflater, container, savedInstanceState);
            NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), container, "com.prilafen.hhmall.base.BaseFragment");
            return v;
        } else {
            // Reuse the existing root view, detached from its old parent
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view can have only one parent, and Android throws IllegalStateException when a
            // view that is still attached is added to another container. The view is therefore
            // detached first.
            if (parent != null) {
                parent.removeView(rootView);
            }

            NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), container, "com.prilafen.hhmall.base.BaseFragment");
            return rootView;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super runs, so a hint change during teardown fires no callback.
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onViewCreated or after onDestroyView. In either case the base
        // class still records it, but no visibility callback fires.
        if (!viewCreated) return;
        // Reads back the stored hint rather than the argument, so the callback matches whatever
        // the superclass kept.
        if (getUserVisibleHint()) {
            onVisible2();
        } else {
            onInvisible2();
        }
    }

    /**
     * Empty hooks that subclasses override to react to visibility changes once the view exists.
     */
    public void onVisible2() {}

    public void onInvisible2() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the timing covers the superclass's create work.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.prilafen.hhmall.base.BaseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.prilafen.hhmall.base.BaseFragment");
    }


    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"com.prilafen.hhmall.base.BaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.prilafen.hhmall.base.BaseFragment");
    }

}
