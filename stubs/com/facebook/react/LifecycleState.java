// Stand-in for React Native (com.facebook.react), a JavaScript engine and renderer whose engine is
// native code that does not load here. The engine is not rebuilt: the host's lifecycle states.
package com.facebook.react;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
