package com.prilafen.hhmall.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.prilafen.hhmall.HhMallLoginImp;


import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ServerRule;

/** What the ui tests share: a signed-in user of the stand-in server, and the screen started next. */
final class UiTests {
    static final String TOKEN = "tk-ui";

    private UiTests() {
    }

    /**
     * Signs in core's seeded user 20001 (13800000001) on both sides: the server's session and the
     * app's store; after the app's start, so that a screen opened directly is not sent back to the
     * launcher.
     */
    static void login(ServerRule server) {
        started();
        server.store().object("core.sessions").addProperty(TOKEN, "20001");
        HhMallLoginImp.saveLogin(TOKEN, "13800000001", "HH20001", "20001");
    }

    /**
     * Starts the app as it starts itself: the launcher screen, which marks the app as started and
     * sets up the offline pages, the event SDK and the card engine of the home page.
     */
    static void started() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // ButterKnife's click debouncing is one static switch that each click turns off until a
        // task on the main looper turns it on again; a test ending before that task ran leaves it
        // off for the next test.
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown dialog that holds a view of that id, or null. */
    static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The class name of the activity that activity started last, or null. */
    static String next(Activity activity) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
