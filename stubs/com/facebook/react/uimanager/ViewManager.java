// Stand-in for React Native (com.facebook.react), a JavaScript engine and renderer whose engine is
// native code that does not load here. The engine is not rebuilt: the type of a package's view
// managers.
package com.facebook.react.uimanager;

public abstract class ViewManager {

    public abstract String getName();
}
