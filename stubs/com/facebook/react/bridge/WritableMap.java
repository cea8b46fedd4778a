// Stand-in for React Native (com.facebook.react), a JavaScript engine and renderer whose engine is
// native code that does not load here. The engine is not rebuilt: a map of values for the script.
package com.facebook.react.bridge;

public interface WritableMap {

    void putInt(String key, int value);
}
