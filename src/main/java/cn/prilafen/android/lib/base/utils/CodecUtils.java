package cn.prilafen.android.lib.base.utils;

/**
 * The app's encoded texts. The app ships no key to decode them, so a text comes back as given.
 */
public class CodecUtils {

    public static String decode(String encoded) {
        return encoded;
    }
}
