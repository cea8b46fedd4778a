/*
 * Supplies a property map as an entry's key, with a string as its value.
 */
package com.ralvetec.client.dfp.android.model.result;

import java.util.Map;

public interface ResultSource {
    Map.Entry<Map<String, String>, String> getEntry();
}
