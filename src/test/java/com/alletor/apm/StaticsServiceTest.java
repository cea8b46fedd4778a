package com.alletor.apm;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alletor.apm.store.StoreStrategy;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import server.Call;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The APM client: page views and clicks are stored, then uploaded as one protobuf batch. */
@RunWith(RobolectricTestRunner.class)
public class StaticsServiceTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static StaticsService.Config config(String path) {
        StaticsService.Config config = new StaticsService.Config();
        config.setServerUrl("http://apm.hhmall.local" + path);
        config.setUploadInterval(1);
        return config;
    }

    private boolean called(String path) {
        for (Call call : server.requests()) {
            if (call.path().equals(path)) {
                return true;
            }
        }
        return false;
    }

    /** Uploads run every uploadInterval seconds of the (test) clock: let it run until done. */
    private void awaitUpload(final Callable<Boolean> done) throws Exception {
        server.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return done.call();
        });
    }

    @Test
    public void recordsStayStoredUntilAnUploadSucceeds() throws Exception {
        // StaticsAgent's dispatch thread outlives the app of an earlier test in this class loader
        // (the app's start made it, and Robolectric quits such threads between tests): start anew
        java.lang.reflect.Field handler = StaticsAgent.class.getDeclaredField("handler");
        handler.setAccessible(true);
        handler.set(StaticsAgent.INSTANCE, null);
        Application app = RuntimeEnvironment.getApplication();
        StaticsService.INSTANCE.init(app, config("/apm/missing"));
        Intent step = shadowOf(app).getNextStartedService();
        assertEquals("com.statics.risk", step.getAction());

        StaticsService.INSTANCE.onPageStart("hhmall://home", "home", 3);
        StaticsService.INSTANCE.onClickEvent("0010001", 2, "tab home");
        StaticsService.INSTANCE.onPageEnd("hhmall://home");
        StaticsService.INSTANCE.onPageEnd("hhmall://never-started");

        // the server refuses the batch: both records are kept
        awaitUpload(() -> called("/apm/missing"));
        Thread.sleep(300);
        assertEquals(2, StoreStrategy.INSTANCE.loadAllData().size());

        StaticsService.INSTANCE.init(app, config("/apm/upload"));
        final JsonArray events = server.store().list("small.apm.events");
        final JsonArray pages = server.store().list("small.apm.pages");
        awaitUpload(() -> events.size() == 1 && pages.size() == 1);
        assertEquals("0010001", events.get(0).getAsJsonObject().get("eventId").getAsString());
        assertEquals("tab home", events.get(0).getAsJsonObject().get("params").getAsString());
        assertEquals("hhmall://home", events.get(0).getAsJsonObject().get("pageName").getAsString());
        assertEquals("home", pages.get(0).getAsJsonObject().get("pageId").getAsString());
        Thread.sleep(300);
        assertTrue(StoreStrategy.INSTANCE.loadAllData().isEmpty());
    }

    @Test
    public void clicksPastTenAreAlsoWrittenToTheEventFileAsLines() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final File file = new File(app.getExternalCacheDir(), "event.txt");
        file.delete();
        StaticsService.INSTANCE.init(app, config("/apm/upload"));
        StaticsService.INSTANCE.onPageStart("hhmall://cart", "cart", 1);
        for (int i = 0; i < 10; i++) {
            StaticsService.INSTANCE.onClickEvent("00" + i, 1, "tap" + i);
        }
        Thread.sleep(200);
        assertTrue(!file.exists());

        StaticsService.INSTANCE.onClickEvent("0010", 1, "tap10");
        server.await(() -> file.exists() && Files.readAllLines(file.toPath()).size() == 11);
        List<String> lines = Files.readAllLines(file.toPath());
        assertTrue(lines.get(0), lines.get(0).startsWith("000 tap0 "));
        assertTrue(lines.get(10), lines.get(10).contains("hhmall://cart"));
    }
}
