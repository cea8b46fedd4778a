package cn.com.dorrario.dfp.android.obj.transfer;

import java.util.Map;

/**
 * Rewrites a request before it is sent: from the JSON body, the headers and body to send (either
 * null keeps the default).
 */
public interface Transcode {

    Map.Entry<Map<String, String>, String> transcode(String body);
}
