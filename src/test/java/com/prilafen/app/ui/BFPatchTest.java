package com.prilafen.app.ui;

import io.sigpipe.jbsdiff.Diff;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/** Merging an offline package's downloaded diff into its current content, as the updaters call it. */
public class BFPatchTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private static void write(File f, byte[] bytes) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] diff(String from, String to) throws Exception {
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(utf8(from), utf8(to), patch);
        return patch.toByteArray();
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void thePatchFolderTurnsTheCurrentContentIntoTheNext() throws Exception {
        File current = dir.newFolder("current", "content");
        File patch = dir.newFolder("patch", "content");
        write(new File(current, "index.html"), utf8("<html>home v1</html>"));
        write(new File(current, "js/app.js"), utf8("var v = 1;"));
        write(new File(patch, "index.html"), diff("<html>home v1</html>", "<html>home v2, coupons</html>"));
        write(new File(patch, "coupon.html"), diff("", "<html>coupons</html>"));
        File next = new File(dir.getRoot(), "next/content/");

        assertEquals(0, new BFPatch().a(current.getPath() + "/", next.getPath() + "/", patch.getPath() + "/"));
        assertEquals("<html>home v2, coupons</html>", read(new File(next, "index.html")));
        assertEquals("<html>coupons</html>", read(new File(next, "coupon.html")));
        assertEquals("var v = 1;", read(new File(next, "js/app.js")));
    }

    @Test
    public void aDamagedPatchIsReportedSoTheFullPackageIsFetched() throws Exception {
        File current = dir.newFile("current.html");
        write(current, utf8("<html>home v1</html>"));
        File patch = dir.newFile("patch.diff");
        write(patch, utf8("not a bsdiff patch"));

        assertEquals(-1, new BFPatch().a(current.getPath(), new File(dir.getRoot(), "next.html").getPath(), patch.getPath()));
    }
}
