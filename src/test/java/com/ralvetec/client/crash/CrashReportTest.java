package com.ralvetec.client.crash;

import android.app.Application;
import android.text.format.Time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** A crash report built from what was thrown, kept in an app-private file and read back. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aReportKeepsTheWholeCauseChainAndTheDevice() throws Exception {
        Throwable thrown = new IllegalStateException("upload failed", new java.io.IOException("socket closed"));
        CrashReport built = new CrashReportBuilder(app, new Time()).build(CrashReport.CrashTypes.caughtType, "while uploading", thrown);
        CrashReportStore store = new CrashReportStore(app);
        store.save(built, "crash-1.json");

        CrashReport read = store.load("crash-1.json");
        assertEquals("caught", read.crashType);
        assertEquals(built.timestamp, read.timestamp);
        String trace = read.extras.get("stackTrace");
        assertTrue(trace, trace.startsWith("while uploading"));
        assertTrue(trace, trace.contains("upload failed") && trace.contains("Caused by: java.io.IOException: socket closed"));
        assertEquals(app.getPackageName(), read.device.packageName);
        assertEquals("2.1.3", read.device.sdkVersion);
        assertEquals(built.device.versionName, read.device.versionName);
    }

    @Test
    public void aFileThatHoldsNoReportReadsAsNoneAndAMissingOneFails() throws Exception {
        try (FileOutputStream out = app.openFileOutput("crash-2.json", 0)) {
            out.write("{\"device\": [".getBytes("UTF-8"));
        }
        assertNull(new CrashReportStore(app).load("crash-2.json"));
        try {
            new CrashReportStore(app).load("crash-3.json");
            fail("no such report");
        } catch (FileNotFoundException expected) {
        }
    }
}
