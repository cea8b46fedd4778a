package cn.prilafen.android.lib.base.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Files written as text.
 */
public class FileUtils {

    /** Writes text as UTF-8 into dir/name, making dir first; false when text is null or it fails. */
    public static boolean writeFile(String text, String dir, String name) {
        if (text == null || dir == null || name == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
