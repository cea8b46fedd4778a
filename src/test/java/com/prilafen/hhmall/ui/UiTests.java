package com.prilafen.hhmall.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.prilafen.hhmall.HhMallLoginImp;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.FreshEventBus;
import testsupport.ServerRule;

/** What the ui tests share: a signed-in user of the stand-in server, and the screen started next. */
final class UiTests {
    static final String TOKEN = "tk-ui";
    /** The screens that the test's app has created. */
    private static final List<FragmentActivity> screens = new ArrayList<>();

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
        // with native graphics (the photo browser's test), the first use of a pixel buffer sets up the
        // runtime's JNI references: here, on the test thread, not on an image loader's worker
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
                .copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        // Glide's singleton keeps the context of an earlier test's app
        com.bumptech.glide.Glide.tearDown();
        screens.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof FragmentActivity) {
                    screens.add((FragmentActivity) activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        FreshEventBus.reset();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // ButterKnife's click debouncing is one static switch that each click turns off until a
        // task on the main looper turns it on again; a test ending before that task ran leaves it
        // off for the next test.
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // so does AppUtils.isFastClick's last accepted click: a new start's first click goes through
            java.lang.reflect.Field lastClick = com.prilafen.hhmall.utils.AppUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until no screen of the test waits for an answer of the server (a request runs as a
     * loader of its screen): an answer that came after the test would run in the next one.
     */
    static void settle(ServerRule server) throws Exception {
        server.await(() -> {
            for (FragmentActivity screen : screens) {
                if (screen.getSupportLoaderManager().hasRunningLoaders()) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Taps the view as a user does: after the screen has run its pending work, such as the task
     * that turns ButterKnife's click debouncing on again after the last tap.
     */
    static void tap(android.view.View view) {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        view.performClick();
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
