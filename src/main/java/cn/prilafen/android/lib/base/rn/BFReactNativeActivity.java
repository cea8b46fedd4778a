/*
 * Hosts a React Native component inside an Activity. The component name and optional JSON
 * parameters come from intent extras and are saved across instance state. It reuses the shared
 * ReactInstanceManager from RNBundleManager, or builds one with the same settings, and forwards
 * pause, resume, destroy and back-press events to it. While started, it listens on EventBus for
 * bf_loading notifications that show or hide a loading dialog. It also sends the screen size in dp
 * to JavaScript when the configuration changes.
 */
package cn.prilafen.android.lib.base.rn;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.prilafen.android.lib.base.AppConfig;
import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.common.util.DensityUtil;
import cn.prilafen.android.lib.base.common.util.JsonUtils;
import cn.prilafen.android.lib.base.common.util.Logger;
import cn.prilafen.android.lib.base.rn.bean.RNLoadingInfo;
import cn.prilafen.android.lib.base.view.LoadingDialog;
import cn.prilafen.android.lib.base.view.impl.DefaultLoadingDialog;

import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BFReactNativeActivity extends Activity implements DefaultHardwareBackBtnHandler {
  private static final String TAG = BFReactNativeActivity.class.getSimpleName();
  /**
   * Request code that links the overlay-permission settings screen to onActivityResult.
   */
  private static final int OVERLAY_PERMISSION_REQ_CODE = 1;

  private ReactRootView mReactRootView = null;
  private ReactInstanceManager mReactInstanceManager;
  private LoadingDialog mLoadingDialog;

  //启动RN的ComponentName【必需】
  private String mComponentName = "";
  //RN组件启动时传入的参数【选填】
  private Bundle mComponentParams = null;


  @Override
  public Intent getIntent() {
    return super.getIntent();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lib_activity_react_native);
    getIntentData();
    initView();
    // initView must run before initData, because initData starts the app on the root view it
    // finds.
    initData();
    initProgressDialog();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // Once a React manager exists, new intents are not passed to the superclass, so the activity
    // keeps its original intent.
    if (mReactInstanceManager == null) {
      super.onNewIntent(intent);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    if (mReactInstanceManager != null) {
      mReactInstanceManager.onHostPause();
    }

    if (mLoadingDialog != null) {
      mLoadingDialog.dismiss();
      // The dialog is discarded when paused; showProgressDialog creates a new one lazily.
      mLoadingDialog = null;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (mReactInstanceManager != null) {
      mReactInstanceManager.onHostResume(this, this);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registration is tied to onStart and onStop, so loading notifications are only received while
    // the activity is visible.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onDestroy() {
    // The root view is unmounted before the host is destroyed.
    if (mReactRootView != null) {
      mReactRootView.unmountReactApplication();
    }
    if (mReactInstanceManager != null) {
      mReactInstanceManager.onHostDestroy();
    }
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
      if (Build.VERSION.SDK_INT >= 23) {
        if (!Settings.canDrawOverlays(this)) {
          // SYSTEM_ALERT_WINDOW permission not granted...
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(NotificationRequest event) {
    if (event == null) {
      return;
    }

    // Only bf_loading notifications are handled. A params string that fails to decode is logged
    // rather than propagated.
    if ("bf_loading".equals(event.notifyName)) {
      try {
        RNLoadingInfo info = JsonUtils.fromJson(event.params, RNLoadingInfo.class);
        if (info.isLoading) {
          showProgressDialog();
        } else {
          dismissProgressDialog();
        }
      } catch (RuntimeException e) {
        Logger.error(TAG, "loading info decode error!");
      }
    }
  }

  private void restoreParamsFromBundle(Bundle bundle) {
    if (bundle == null) return;
    // Overwrites the component name and params with the values saved by onSaveInstanceState, under
    // the same keys as the intent extras.
    mComponentName = bundle.getString("rnModuleName");
    mComponentParams = bundle.getBundle("rnModuleParams");
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Logger.debug(TAG, "onSaveInstanceState");
    outState.putString("rnModuleName", mComponentName);
    outState.putBundle("rnModuleParams", mComponentParams);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    restoreParamsFromBundle(savedInstanceState);
  }

  /**
   * 屏幕变换,react native没有重启,所以需要通知更新宽高等参数
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    WritableMap params;
    try {
      // If creating the map throws, no resize event is sent.
      params = Arguments.createMap();
    } catch (Throwable t) {
      return;
    }

    int screenWidth = AppConfig.getScreenWidth();
    int screenHeight = AppConfig.getScreenHeight();

    // Sizes are converted from pixels to dp before being emitted.
    screenWidth = DensityUtil.pxToDp(this.getApplicationContext(), screenWidth);
    screenHeight = DensityUtil.pxToDp(this.getApplicationContext(), screenHeight);

    params.putInt("screenWidth", screenWidth);
    params.putInt("screenHeight", screenHeight);

    Logger.debug(TAG, params.toString());

    // The event is only emitted once a React context exists.
    if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
      mReactInstanceManager.getCurrentReactContext()
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("screenresize", params);
    }
  }

  @Override
  public void invokeDefaultOnBackPressed() {
    // Super.onBackPressed() will finish the activity.
    super.onBackPressed();
  }

  @Override
  public void onBackPressed() {

    if (mReactInstanceManager != null) {
      // Back presses go to React Native first; it falls back to invokeDefaultOnBackPressed.
      mReactInstanceManager.onBackPressed();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * 点击菜单
   */
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // The menu key opens the developer options dialog whenever a manager exists.
    if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
      mReactInstanceManager.showDevOptionsDialog();
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  /**
   * 获取传入参数
   */
  private void getIntentData() {
    Intent intent = getIntent();
    if (intent == null) return;

    //获取启动RN的ComponentName【必需】
    mComponentName = intent.getStringExtra("rnModuleName");

    //获取启动RN的参数【选填】,接收String,传递进去需转换成Bundle
    String paramString = intent.getStringExtra("rnModuleParams");
    // An empty string leaves mComponentParams null, so the component starts without initial props.
    if (null != paramString && !TextUtils.isEmpty(paramString)) {
      mComponentParams = RnUtil.convertJsonToBundle(paramString);
    }
  }

  private void initView() {
    mReactRootView = (ReactRootView) findViewById(R.id.lib_react_root_view);
  }

  private void initData() {
    // The shared manager is null unless RNBundleManager.init ran. In that case a local one is
    // built with the same bundle, packages and debug setting.
    mReactInstanceManager = RNBundleManager.getReactInstanceManager();
    if (mReactInstanceManager == null) {
      mReactInstanceManager = ReactInstanceManager.builder()
        .setApplication(this.getApplication())
        .setBundleAssetName("index.android.bundle")
        .addPackage(new MainReactPackage())
        .addPackage(new BFReactPackage())
        .setUseDeveloperSupport(AppConfig.isDebug())
        .setInitialLifecycleState(LifecycleState.RESUMED)
        .build();
    }
    mReactRootView.startReactApplication(mReactInstanceManager, mComponentName, mComponentParams);

    // The overlay check only runs in debug builds.
    if (isDevSupport()) {
      checkDrawOverlaysPermission();
    }
  }

  private boolean isDevSupport() {
    return AppConfig.isDebug();
  }

  /**
   * 设置权限
   */
  private void checkDrawOverlaysPermission() {
    // Before Android M, overlay drawing needs no runtime grant, so nothing is requested.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!Settings.canDrawOverlays(this)) {
        Intent serviceIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(serviceIntent, OVERLAY_PERMISSION_REQ_CODE);
        return;
      }
    }
  }

  /**
   * 初始化加载对话框  初始化后才能使用
   */
  protected void initProgressDialog() {
    LoadingDialog pgd = new DefaultLoadingDialog(this, R.style.LibDefaultLoadingDialogStyle);
    // 禁止点击外部取消
    pgd.setCanceledOnTouchOutside(false);
    mLoadingDialog = pgd;
  }

  // 如果正在loading,则不显示
  public synchronized void showProgressDialog() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (mLoadingDialog == null) {
          initProgressDialog();
        }
        // The guards avoid showing the dialog twice or while the activity is finishing; a
        // BadTokenException from a missing window is swallowed.
        if (!mLoadingDialog.isShowing() && !isFinishing()) {
          try {
            mLoadingDialog.show();
          } catch (WindowManager.BadTokenException e) {
          }
        }
      }
    });
  }

  public void dismissProgressDialog() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Dismissal is skipped when the activity is finishing or the dialog is absent or already
        // hidden.
        if (!isFinishing() && null != mLoadingDialog && mLoadingDialog.isShowing()) {
          mLoadingDialog.dismiss();
        }
      }
    });
  }
}
