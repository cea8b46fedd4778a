package com.prilafen.app.ui;

import java.io.File;

import io.sigpipe.jbsdiff.ui.FileUI;

/**
 * Merges a downloaded bsdiff patch into the current offline package: old file + patch = new file.
 */
public class BFPatch {

    /**
     * @return 0 when the new file was written, -1 when the patch could not be applied
     */
    public int a(String oldPath, String newPath, String patchPath) {
        try {
            FileUI.patch(new File(oldPath), new File(newPath), new File(patchPath));
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int bfPatch(String oldPath, String newPath, String patchPath) {
        return a(oldPath, newPath, patchPath);
    }
}
