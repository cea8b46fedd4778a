package com.prilafen.app.ui;

import io.sigpipe.jbsdiff.ui.FileUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/** Merging an offline package's downloaded diff into its current content. */
public class BFPatchTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private File file(String name, String text) throws Exception {
        File f = dir.newFile(name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void thePatchTurnsTheCurrentContentIntoTheNext() throws Exception {
        File current = file("current.zip", "<html>home v1, goods list, cart</html>");
        File next = file("next.zip", "<html>home v2, goods list, cart, coupons</html>");
        File patch = dir.newFile("patch.diff");
        FileUI.diff(current, next, patch);
        File merged = new File(dir.getRoot(), "merged.zip");

        assertEquals(0, new BFPatch().a(current.getPath(), merged.getPath(), patch.getPath()));
        assertEquals("<html>home v2, goods list, cart, coupons</html>",
                new String(Files.readAllBytes(merged.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aDamagedPatchIsReportedSoTheFullPackageIsFetched() throws Exception {
        File current = file("current.zip", "<html>home v1</html>");
        File patch = file("patch.diff", "not a bsdiff patch");

        assertEquals(-1, new BFPatch().a(current.getPath(), new File(dir.getRoot(), "merged.zip").getPath(), patch.getPath()));
    }
}
