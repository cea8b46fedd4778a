/*
 * Decodes URL-encoded text as UTF-8, turning %XX escapes and '+' into characters. If the charset
 * is rejected, the stack trace is printed and null is returned.
 */
package cn.prilafen.android.stages_search.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlDecoder {

    public static String decode(String url) {
        String moudle = null;
        try {
            moudle = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return moudle;
    }
}
