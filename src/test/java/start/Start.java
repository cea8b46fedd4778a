package start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.StandInServer;

/**
 * The start command (README): runs the app under Robolectric as Android would, against the
 * stand-in server, prints each screen that it reaches with its texts, and writes screen.png and
 * texts.txt of the last one into target/start (each one before it under screens/).
 * <pre>
 * mvn -q test -Dtest=start.Start [-Dstart.login=true|phone] [-Dstart.open=class|hhmall://...] [-Dhhmall.server=http://...]
 * </pre>
 * Its name is outside surefire's test patterns: only -Dtest=start.Start runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppStart.SCREEN)
public class Start {
    @Test
    public void start() throws Exception {
        String login = System.getProperty("start.login", "false");
        String open = System.getProperty("start.open", "");
        File out = new File(System.getProperty("start.out", "target/start"));
        File[] old = new File(out, "screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        StandInServer server = AppStart.inProcessServer();
        AppStart start = new AppStart(out);
        AppStart.say("application " + RuntimeEnvironment.getApplication().getClass().getName() + ", stand-in server "
                + (server == null ? System.getProperty("hhmall.server") : server.baseUrl() + " (in this process)"));
        try {
            start.launch();
            start.passGuide();
            if (!"false".equals(login)) {
                start.logIn("true".equals(login) ? AppStart.SEEDED_PHONE : login);
            }
            if (!open.isEmpty()) {
                start.open(open);
            }
        } finally {
            // what shows, also where the start stopped short
            if (start.top() != null) {
                start.show("", "");
                AppStart.say("wrote " + new File(out, "screen.png") + " and texts.txt; each screen before it under " + new File(out, "screens"));
            }
        }
    }
}
