// Stand-in for React Native (com.facebook.react), a JavaScript engine and renderer whose engine is
// native code that does not load here. The engine is not rebuilt: the manager never has a running
// context (getCurrentReactContext stays null), as an instance whose bundle has not loaded; back and
// the developer menu reach no script.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactContext;

public class ReactInstanceManager {

    public static Builder builder() {
        return new Builder();
    }

    /** The context of the running bundle: none without an engine. */
    public ReactContext getCurrentReactContext() {
        return null;
    }

    public void onBackPressed() {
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
