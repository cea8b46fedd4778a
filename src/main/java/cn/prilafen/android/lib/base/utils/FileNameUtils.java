package cn.prilafen.android.lib.base.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * File names taken from URLs.
 */
public class FileNameUtils {

    /** The last path part of the URL; a name from the time when it has none. */
    public static String getFileName(String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? "download_" + System.currentTimeMillis() : name;
    }
}
