package com.prilafen.hhmall.base;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.prilafen.hhmall.ui.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testsupport.ServerRule;

/** A chat notification opens the launch page, which hands over to the chat instead of going on. */
@RunWith(RobolectricTestRunner.class)
public class BaseQiyuKfActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aChatNotificationOpensTheChatAndNoOtherPage() {
        Intent notification = new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN", "message");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, notification).setup().get();
        assertTrue(welcome.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
