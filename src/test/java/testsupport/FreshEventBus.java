package testsupport;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus.getDefault() outlives each test's app: screens of earlier tests may still be
 * subscribed (and take sticky events away), so a test that needs a new bus drops the old one.
 */
public final class FreshEventBus {

    private FreshEventBus() {
    }

    public static void reset() {
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
