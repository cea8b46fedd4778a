package com.prilafen.app.ui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.sigpipe.jbsdiff.Patch;

/**
 * Merges a downloaded bsdiff patch into the current offline package: old + patch = new. Given
 * folders, the new folder gets every file of the old one, and each file of the patch folder is a
 * patch for the old file of the same relative path (an empty one where there is none).
 */
public class BFPatch {

    /**
     * @return 0 when the new file (or folder) was written, -1 when the patch could not be applied
     */
    public int a(String oldPath, String newPath, String patchPath) {
        try {
            merge(new File(oldPath), new File(newPath), new File(patchPath));
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int bfPatch(String oldPath, String newPath, String patchPath) {
        return a(oldPath, newPath, patchPath);
    }

    private static void merge(File old, File out, File patch) throws Exception {
        if (!patch.isDirectory()) {
            File parent = out.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (OutputStream os = new FileOutputStream(out)) {
                Patch.patch(old.isFile() ? read(old) : new byte[0], read(patch), os);
            }
            return;
        }
        out.mkdirs();
        File[] olds = old.listFiles();
        if (olds != null) {
            for (File f : olds) {
                if (!new File(patch, f.getName()).exists()) {
                    copy(f, new File(out, f.getName()));
                }
            }
        }
        File[] patches = patch.listFiles();
        if (patches != null) {
            for (File p : patches) {
                merge(new File(old, p.getName()), new File(out, p.getName()), p);
            }
        }
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            File[] files = from.listFiles();
            if (files != null) {
                for (File f : files) {
                    copy(f, new File(to, f.getName()));
                }
            }
        } else {
            try (OutputStream os = new FileOutputStream(to)) {
                os.write(read(from));
            }
        }
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
