// Stand-in for React Native (com.facebook.react), a JavaScript engine and renderer whose engine is
// native code that does not load here. The engine is not rebuilt: a module's hook for the host's
// activity results.
package com.facebook.react.bridge;

import android.content.Intent;

public interface ActivityEventListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
