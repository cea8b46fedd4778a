// Stand-in for React Native (com.facebook.react), a JavaScript engine and renderer whose engine is
// native code that does not load here. The engine is not rebuilt: the events that native code sends
// to the script.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
