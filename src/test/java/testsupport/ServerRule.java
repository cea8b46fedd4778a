package testsupport;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;

import java.util.List;
import java.util.concurrent.Callable;

import server.Call;
import server.StandInServer;
import server.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app at the stand-in server for a test: starts it once (per test class loader, that is
 * once per Robolectric sandbox), sets hhmall.server to it and, before each test, resets its store
 * to the seed data and forgets its requests. (With hhmall.server.start=true, set for the tests in
 * pom.xml, a request made before the rule, e.g. by the Application, starts the same server.)
 * <pre>
 * {@literal @}Rule public ServerRule server = new ServerRule();
 * ... server.store().list("core.users") ...; server.await(() -> result[0] != null);
 * </pre>
 */
public class ServerRule extends ExternalResource {
    private StandInServer server;

    @Override
    protected void before() {
        server = StandInServer.current();
        server.reset();
    }

    public StandInServer server() {
        return server;
    }

    public Store store() {
        return server.store();
    }

    public List<Call> requests() {
        return server.requests();
    }

    /** The params of the last request to path (repeated slashes as one), or null. */
    public JsonObject lastParams(String path) {
        List<Call> calls = server.requests();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).path().equals(path.replaceAll("/{2,}", "/"))) {
                return calls.get(i).params();
            }
        }
        return null;
    }

    /**
     * Runs the main looper until done holds (requests run on background threads and answer on the
     * main thread); fails after ten seconds.
     */
    public void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the stand-in server's answer");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
