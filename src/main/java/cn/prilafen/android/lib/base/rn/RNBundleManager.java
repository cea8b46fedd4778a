/*
 * Keeps one application-wide ReactInstanceManager in static fields. init must be called with the
 * Application before getReactInstanceManager returns non-null. Creation uses the bundled
 * index.android.bundle asset, the main and BF packages, developer support in debug builds and a
 * resumed initial state.
 */
package cn.prilafen.android.lib.base.rn;

import android.app.Application;

import cn.prilafen.android.lib.base.AppConfig;

import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.shell.MainReactPackage;

public class RNBundleManager {
  private static Application sApplication;
  private static ReactInstanceManager mManager;

  public static void init(Application application) {
    sApplication = application;
    // Calling init again replaces the stored manager with a new one.
    mManager = createReactInstanceManager();
  }

  public static ReactInstanceManager getReactInstanceManager() {
    return mManager;
  }

  private static ReactInstanceManager createReactInstanceManager() {
    // Without an Application, no manager is built and null is stored.
    if (sApplication == null) return null;
    return ReactInstanceManager.builder()
            .setApplication(sApplication)
            .setBundleAssetName("index.android.bundle")
            .addPackage(new MainReactPackage())
            .addPackage(new BFReactPackage())
            .setUseDeveloperSupport(AppConfig.isDebug())
            .setInitialLifecycleState(LifecycleState.RESUMED)
            .build();
  }
}
