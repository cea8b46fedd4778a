package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import cn.prilafen.android.lib.base.router.PageRouter;

import com.google.gson.JsonElement;
import com.prilafen.hhmall.R;
import com.prilafen.hhmall.module.login.LoginActivityV2;
import com.prilafen.hhmall.module.login.LoginWithPhoneNumberActivity;
import com.prilafen.hhmall.ui.GuidePageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ServerSetting;
import server.StandInServer;

/**
 * Runs the app under Robolectric as Android would: Robolectric has made the Application that the
 * manifest names; this opens the launcher activity that the manifest names and then, as the clock
 * runs, each activity that the one in front starts (its predecessor paused, stopped, and destroyed
 * when it finished; an open single-task one brought back with the intent), until the screen
 * settles. Each screen's texts are printed as it is left, and with an output folder its picture and
 * texts are written there. Used by Start and StartTest.
 */
public class AppStart {
    /** The device of the start: a 360x640 dp phone at xhdpi (720x1280 pixels). */
    public static final String SCREEN = "w360dp-h640dp-port-xhdpi";
    /** The customer seeded in stubs/server/data/core.json (13800000001, the member, has not agreed to the privacy policy). */
    public static final String SEEDED_PHONE = "13800000002";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Each activity that came in front, in order. */
    public final List<String> shown = new ArrayList<>();
    /** Where each screen is written (screens/screen-N-Name.png and texts-N-Name.txt); null: nowhere. */
    private final File out;

    public AppStart(File out) {
        this.out = out;
    }

    /** The activity in front, or null. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Opens the launcher activity of the manifest, as the home screen does, and lets it go on. */
    public AppStart launch() {
        // native graphics set themselves up on the thread that first uses them: the test's thread, not an image worker
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        bringToFront(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
        return this;
    }

    /**
     * Runs the main looper's clock in steps of 100 ms, letting the stand-in server answer, and
     * follows each started activity, until for two seconds of the clock nothing new is started,
     * finished or asked of the server (at most a minute of the clock).
     */
    public void settle() {
        long quiet = 0;
        int requests = requestCount();
        for (long clock = 0; clock < 60000 && quiet < 2000; clock += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
            quiet += 100;
            if (follow() || requests != requestCount()) {
                quiet = 0;
                requests = requestCount();
            }
        }
    }

    /** Brings in each started activity and drops each finished one; true when anything changed. */
    private boolean follow() {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            changed |= bringToFront(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                if (wasTop) {
                    controller.pause();
                }
                controller.stop().destroy();
                stack.remove(i);
                if (wasTop && !stack.isEmpty()) {
                    say("back to " + top().getClass().getName());
                    stack.get(stack.size() - 1).restart().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Creates the activity that the intent names in front of the others, or brings back the open one
     * when the manifest makes it single-task; false when no activity of the app takes it.
     */
    @SuppressWarnings("unchecked")
    private boolean bringToFront(Intent intent) {
        ComponentName component = intent.getComponent();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (component == null) {
            if (info == null || info.activityInfo == null) {
                say(String.valueOf(intent.getAction()).endsWith("REQUEST_PERMISSIONS")
                        ? "asks for permissions, which nobody grants here" : "no activity of the app takes " + intent);
                return false;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            say("not in the build: " + component.getClassName());
            return false;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> below : stack) {
                below.get().finish();
            }
        }
        int open = stack.size() - 1;
        while (open >= 0 && (stack.get(open).get().getClass() != type || stack.get(open).get().isFinishing())) {
            open--;
        }
        if (open >= 0 && info != null && info.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            return bringBack(open, intent);
        }
        Activity previous = top();
        if (previous != null) {
            show("screens", String.format("-%d-%s", shown.size(), previous.getClass().getSimpleName()));
            stack.get(stack.size() - 1).pause();
        }
        say("shows " + type.getName());
        shown.add(type.getName());
        stack.add(Robolectric.buildActivity(type, intent).setup());
        if (previous != null && !previous.isFinishing()) {
            stack.get(stack.size() - 2).stop();
        }
        return true;
    }

    /**
     * Brings the open single-task screen at index open back with the intent, as Android does: the
     * screens above it are finished, paused, stopped and destroyed, and it gets onNewIntent and resumes.
     */
    private boolean bringBack(int open, Intent intent) {
        show("screens", String.format("-%d-%s", shown.size(), top().getClass().getSimpleName()));
        stack.get(stack.size() - 1).pause();
        boolean stopped = open < stack.size() - 1;
        while (stack.size() > open + 1) {
            ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
            above.get().finish();
            above.stop().destroy();
        }
        say("back to " + top().getClass().getName() + " with a new intent");
        ActivityController<? extends Activity> controller = stack.get(open);
        (stopped ? controller.restart() : controller).newIntent(intent).resume();
        return true;
    }

    /** Opens another screen from the one in front: an activity class of the app, or an app URL through PageRouter. */
    public void open(String target) {
        say("opens " + target);
        if (target.contains("://")) {
            PageRouter.route(top(), target);
        } else {
            top().startActivity(new Intent().setClassName(app, target));
        }
        settle();
    }

    /** Passes the first launch's guide as a user does: swipes to its last page and taps it. */
    public void passGuide() {
        if (!(top() instanceof GuidePageActivity)) {
            return;
        }
        ViewPager pager = top().findViewById(R.id.guide);
        say("passes the guide: swipes to page " + pager.getAdapter().getCount() + " and taps it");
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                tap(pager.getChildAt(i));
            }
        }
        settle();
    }

    /** Logs in from the login screen through the app's SMS login, with the code that the stand-in server of this process sent. */
    public void logIn(String phone) {
        if (!(top() instanceof LoginActivityV2)) {
            throw new IllegalStateException("the login starts from the login screen, not " + top());
        }
        StandInServer server = inProcessServer();
        if (server == null) {
            throw new IllegalStateException("the login reads the SMS code from the stand-in server in this process: leave hhmall.server unset");
        }
        say("logs in with " + phone);
        tap(top().findViewById(R.id.login_page_phone_number_login_button));
        settle();
        Activity screen = (LoginWithPhoneNumberActivity) top();
        ((EditText) screen.findViewById(R.id.login_with_phone_number_page_number_editText)).setText(phone);
        tap(screen.findViewById(R.id.login_with_phone_number_page_send_verify_code_button));
        settle();
        JsonElement code = server.store().object("core.smsCodes").get(phone);
        for (int round = 0; code == null && round < 30; round++) {   // waits for the SMS, which a busy machine sends after the screen settled
            settle();
            code = server.store().object("core.smsCodes").get(phone);
        }
        if (code == null) {
            throw new IllegalStateException("the stand-in server sent no SMS code to " + phone);
        }
        say("types the SMS code " + code.getAsString());
        ((EditText) screen.findViewById(R.id.login_with_phone_number_page_verify_code_editText)).setText(code.getAsString());
        tap(screen.findViewById(R.id.login_with_phone_number_page_submit_button));
        settle();
    }

    private static void tap(View view) {
        sleep(600);   // the app's buttons ignore a second tap within half a second
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in server of this process, or null when hhmall.server names another. */
    public static StandInServer inProcessServer() {
        String base = System.getProperty(ServerSetting.PROPERTY);
        if (base == null && Boolean.getBoolean(ServerSetting.START)) {
            return StandInServer.current();
        }
        try {
            Field current = StandInServer.class.getDeclaredField("current");
            current.setAccessible(true);
            StandInServer server = (StandInServer) current.get(null);
            return server != null && server.baseUrl().equals(base) ? server : null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int requestCount() {
        StandInServer server = inProcessServer();
        return server == null ? 0 : server.requests().size();
    }

    /** The activity in front's decor view, then the dialogs and pop-ups opened over it. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        View decor = top().getWindow().getDecorView();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        boolean over = false;
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            over |= root == decor;
            if (over && root.getVisibility() == View.VISIBLE && root.getWidth() > 0) {
                windows.add(root);
            }
        }
        if (windows.isEmpty()) {
            windows.add(decor);
        }
        return windows;
    }

    /** The texts of the TextViews that show on the screen (an empty field's hint), in the order of the views. */
    public List<String> visibleTexts() {
        screenshot();   // drawn first, as a device draws each frame: a pager's smooth scroll moves on as it is drawn
        List<String> texts = new ArrayList<>();
        for (View window : windows()) {
            collectTexts(window, texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Draws the activity in front with its dialogs (dimmed behind, placed by their gravity) as the screen shows it; needs native graphics. */
    public Bitmap screenshot() {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows()) {
            Rect at = new Rect(0, 0, window.getWidth(), window.getHeight());
            if (window != decor && window.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
                canvas.drawColor(Color.argb((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0 ? (int) (params.dimAmount * 255) : 0, 0, 0, 0));
                Gravity.apply(params.gravity == 0 ? Gravity.CENTER : params.gravity, window.getWidth(), window.getHeight(),
                        new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), params.x, params.y, at);
            }
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** Prints the texts of the activity in front and, with an output folder, writes its screen<suffix>.png and texts<suffix>.txt into folder there. */
    public void show(String folder, String suffix) {
        List<String> texts = visibleTexts();
        say(top().getClass().getSimpleName() + (texts.isEmpty() ? " shows no text" : " shows the texts:"));
        for (String text : texts) {
            System.out.println("    " + text.replace("\n", "\n    "));
        }
        if (out == null) {
            return;
        }
        File into = new File(out, folder);
        into.mkdirs();
        try (OutputStream png = new FileOutputStream(new File(into, "screen" + suffix + ".png"))) {
            screenshot().compress(Bitmap.CompressFormat.PNG, 100, png);
            Files.write(new File(into, "texts" + suffix + ".txt").toPath(), texts, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void say(String line) {
        System.out.println("start: " + line);
    }
}
