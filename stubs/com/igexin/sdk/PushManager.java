// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves. Push is not rebuilt:
// no push service connects, so no client id or message ever arrives.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private boolean turnedOn;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        turnedOn = true;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
    }

    public boolean isPushTurnedOn(Context context) {
        return turnedOn;
    }

    public void stopService(Context context) {
        turnedOn = false;
    }

    /** No push service is connected, so an alias cannot be bound. */
    public boolean bindAlias(Context context, String alias) {
        return false;
    }
}
