/*
 * Base fragment that inflates a layout chosen by the subclass, binds its views, and runs a fixed
 * sequence of setup hooks, reporting lifecycle timings to an instrumentation agent. onCreateView
 * calls initViews, initPresenter, initParams, initListeners and initData in that order after
 * binding, so each hook can use what earlier ones set up. onDestroyView unbinds and resets the two
 * state flags.
 */
package cn.prilafen.android.stages_search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public abstract class StagesBaseFragment extends Fragment {
  protected View rootView;
  protected Unbinder unbinder;
  protected boolean viewCreated;
  protected boolean initialized;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"cn.prilafen.android.stages_search.fragment.StagesBaseFragment");
    // Inflated with a null parent, so the root is not attached to container and its own
    // layout_width and layout_height are not applied as layout params.
    rootView = inflater.inflate(getLayoutId(),null);
    // Binding must come before the hooks below because they may use the bound fields; the Unbinder
    // is kept for onDestroyView.
    unbinder = ButterKnife.bind(this,rootView);
    initViews();initPresenter();initParams();initListeners();initData();
    // Set only after every hook returns, so while the hooks run for a fresh view, viewCreated is
    // still false.
    viewCreated = true;
    View view = rootView;
    NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),container,"cn.prilafen.android.stages_search.fragment.StagesBaseFragment");
    return view;
  }

  @Override
  public void onDestroyView() {
    // Unbinding before super.onDestroyView nulls the bound view fields and detaches their click
    // listeners.
    unbinder.unbind();
    super.onDestroyView();
    // Both flags return to false so a recreated view starts from a clean state; this class clears
    // initialized but never sets it.
    viewCreated = false;initialized = false;
  }

  protected abstract int getLayoutId();

  protected void initViews() {
  }

  protected void initPresenter() {

  }

  protected void initParams() {

  }

  protected void initListeners() {
  }

  /**
   * The only hook besides getLayoutId that a subclass must implement; it runs last, after the
   * listeners are set.
   */
  protected abstract void initData();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Tracing starts before super.onCreate so the framework's own creation work falls inside the
    // traced interval.
    NBSTraceEngine.startTracingInFragment(getClass().getName());
    super.onCreate(savedInstanceState);
    NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
  }


  @Override
  public void onPause() {
    NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
    super.onPause();
  }


  @Override
  public void onResume() {
    NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"cn.prilafen.android.stages_search.fragment.StagesBaseFragment");
    super.onResume();
    NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"cn.prilafen.android.stages_search.fragment.StagesBaseFragment");
  }


  @Override
  public void onStart() {
    NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"cn.prilafen.android.stages_search.fragment.StagesBaseFragment");
    super.onStart();
    NBSFragmentSession.fragmentStartEnd(getClass().getName(),"cn.prilafen.android.stages_search.fragment.StagesBaseFragment");
  }
}
