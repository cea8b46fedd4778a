package com.prilafen.hhmall.ugc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prilafen.android.lib.base.BaseConfig;
import cn.prilafen.android.lib.base.beans.LocalMedia;
import cn.prilafen.android.lib.base.login.LoginFacade;

import com.prilafen.hhmall.ugc.service.UploadImageInfo;
import com.prilafen.hhmall.ugc.service.UploadImageInfoDAO;
import com.prilafen.hhmall.ugc.service.UploadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import testsupport.ServerRule;

/** Helpers of the community tests: the signed-in member, and the texts a screen shows. */
final class Community {
    static final String API = "/greatmart-web/api/";

    private Community() {
    }

    /** Member 20001 signed in, as the app's login leaves it (a session on the server, the token in the app). */
    static void signIn(ServerRule server) {
        BaseConfig.setFlagged(true);
        server.store().object("core.sessions").addProperty("tk-ugc", "20001");
        LoginFacade.setToken("tk-ugc");
        LoginFacade.setMemberId("20001");
        LoginFacade.setLogin(true);
    }

    /**
     * The upload queue, as Android binds it for the screens that start it, over an empty queue
     * table (the app's database outlives a test).
     */
    static void bindUploadQueue(Application app) {
        UploadImageInfoDAO table = new UploadImageInfoDAO(app);
        for (UploadImageInfo row : table.selectAllUploadImageInfo()) {
            table.deleteById(row.getName());
        }
        UploadService queue = Robolectric.buildService(UploadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class), queue.onBind(null));
    }

    /**
     * Robolectric's native graphics look up their JNI class references on the first use of an NIO
     * buffer or file descriptor, on whatever thread makes it; made by an image loader's or the
     * upload queue's worker thread, a failed lookup aborts the JVM. One use on the test's thread
     * first (the references are kept for the JVM's life).
     */
    static void warmUpNativeGraphics() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }

    /**
     * Runs the main looper until done holds, for up to two minutes: each request of the app's
     * stack waits on the device fingerprint first (several seconds while it can't be had).
     */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * A tap, then the main looper run: ButterKnife's debounced listeners take no tap until the
     * looper has run once after the last one.
     */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the view's tree, after a layout pass at phone size. */
    static List<String> texts(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Picture files in the app's cache, as the picker hands them back. */
    static ArrayList<LocalMedia> pictures(String... names) throws Exception {
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            list.add(media);
        }
        return list;
    }
}
