package testsupport;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before Robolectric sets up the next test's app, waits (up to ten seconds) until no request of
 * the last test's screens (RestClient) and no picture load of Glide still runs. Robolectric runs
 * the main looper once before the new app exists: an answer posted in that moment ran there, with
 * no app, and failed the next test. Answers posted before it are dropped with the last test's
 * looper, as before. It also makes FileProvider forget the folders it found for the last test's
 * app, since each test's app has new ones. Registered in META-INF/services.
 */
public class LastTestsWork implements TestEnvironmentLifecyclePlugin {
    private static final String[][] WORK = {
            {"tnnetframework.tnclient.RestClient", "execute"},
            {"com.bumptech.glide.load.engine.DecodeJob", "run"},
    };

    @Override
    public void onSetupApplicationState() {
        forgetFileProviderFolders();
        if (RuntimeEnvironment.getActivityThread() == null) {
            return;
        }
        long end = System.currentTimeMillis() + 10000;
        try {
            while (running() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            // the answer is posted just after the request returns
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static boolean running() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                for (String[] work : WORK) {
                    if (frame.getClassName().equals(work[0]) && frame.getMethodName().equals(work[1])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void forgetFileProviderFolders() {
        try {
            Field cache = Class.forName("android.support.v4.content.FileProvider").getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
