/*
 * Holds a mutable string map in a nested class, storing and returning the given map itself.
 */
package com.prilafen.hhmall.holder;

import java.util.Map;

public final class ParamHolder {

    public static final class ParamMap {
        private Map<String, String> params;
        public Map<String, String> getParams() {
            return this.params;
        }
        public void setParams(Map<String, String> map) {
            this.params = map;
        }
    }

}
