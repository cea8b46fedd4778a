// Stand-in for React Native (com.facebook.react), a JavaScript engine and renderer whose engine is
// native code that does not load here. The engine is not rebuilt: the script's function that a
// native method answers.
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
