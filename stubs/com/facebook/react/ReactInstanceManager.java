// Stand-in for React Native (com.facebook.react), a JavaScript engine and renderer whose engine is
// native code that does not load here. The engine is not rebuilt: the manager never has a running
// context (getCurrentReactContext stays null), as an instance whose bundle has not loaded; back and
// the developer menu reach no script.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class ReactInstanceManager {

    public static Builder builder() {
        return new Builder();
    }

    /** The context of the running bundle: none without an engine. */
    public ReactContext getCurrentReactContext() {
        return null;
    }

    private DefaultHardwareBackBtnHandler backHandler;

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler backHandler) {
        this.backHandler = backHandler;
    }

    public void onHostPause() {
    }

    public void onHostDestroy() {
        backHandler = null;
    }

    /** With no running context back reaches no script, so the host's default back runs. */
    public void onBackPressed() {
        if (backHandler != null) {
            backHandler.invokeDefaultOnBackPressed();
        }
    }

    public void showDevOptionsDialog() {
    }

    public static class Builder {

        public Builder setApplication(Application application) {
            return this;
        }

        public Builder setBundleAssetName(String bundleAssetName) {
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            return this;
        }

        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
            return this;
        }

        public Builder setInitialLifecycleState(LifecycleState lifecycleState) {
            return this;
        }

        public ReactInstanceManager build() {
            return new ReactInstanceManager();
        }
    }
}
