// Stand-in for React Native (com.facebook.react), a JavaScript engine and renderer whose engine is
// native code that does not load here. The engine is not rebuilt: the context that native modules
// are made with.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
