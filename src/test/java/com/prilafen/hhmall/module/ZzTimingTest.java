package com.prilafen.hhmall.module;

import com.prilafen.hhmall.module.profit.businessschool.BusinessSchoolActivity;
import cn.prilafen.android.lib.base.BaseConfig;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ZzTimingTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void timing() throws Exception {
        BaseConfig.setFlagged(true);
        long t0 = System.currentTimeMillis();
        BusinessSchoolActivity a = Robolectric.buildActivity(BusinessSchoolActivity.class).setup().get();
        System.out.println("TIMING toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " running=" + a.getSupportLoaderManager().hasRunningLoaders() + " proxy=" + System.getProperty("http.proxyHost") + " finishing=" + a.isFinishing());
        java.io.StringWriter sw = new java.io.StringWriter(); a.getSupportLoaderManager().dump("", null, new java.io.PrintWriter(sw), new String[0]); System.out.println("TIMING lm " + sw);
        long t1 = System.currentTimeMillis();
        final int[] n = {0};
        long last = t1;
        while (System.currentTimeMillis() - t1 < 20000) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            if (server.requests().size() != n[0]) {
                n[0] = server.requests().size();
                System.out.println("TIMING +" + (System.currentTimeMillis() - t1) + " " + server.requests().get(n[0] - 1));
            }
            Thread.sleep(10);
            if (System.currentTimeMillis() - last > 5000) { last = System.currentTimeMillis();
                System.out.println("TIMING clock " + android.os.SystemClock.uptimeMillis() + " next " + org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime() + " idle=" + org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle());
                for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                    String st = java.util.Arrays.toString(e.getValue());
                    if (st.contains("AsyncTask") || st.contains("tnnet")) System.out.println("TIMING THREAD " + e.getKey().getName() + " " + st.substring(0, Math.min(1500, st.length())));
                } }
        }
        System.out.println("TIMING setup " + (t1 - t0));
    }
}
