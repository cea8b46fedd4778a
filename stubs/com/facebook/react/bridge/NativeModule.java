// Stand-in for React Native (com.facebook.react), a JavaScript engine and renderer whose engine is
// native code that does not load here. The engine is not rebuilt: a module that the script calls by
// its name.
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
