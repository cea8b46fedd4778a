// Stand-in for React Native (com.facebook.react), a JavaScript engine and renderer whose engine is
// native code that does not load here. The engine is not rebuilt: the type of a module that the
// script implements.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
