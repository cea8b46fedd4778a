/*
 * Supplies a fixed empty-string default through a single stateless static method.
 */
package cn.prilafen.android.lib.base.common.util;

@Deprecated
public class LegacyStub {
    public static String getDefault() {
        return "";
    }
}
