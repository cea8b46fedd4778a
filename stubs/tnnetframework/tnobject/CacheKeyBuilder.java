/*
 * Stand-in for the in-house REST library tnnetframework (not in the tree; no registry serves it):
 * the same input key as CacheKeyHelper, under the name that the cashier's loader uses.
 */
package tnnetframework.tnobject;

public class CacheKeyBuilder {

    public static String build(Object input) {
        return CacheKeyHelper.getKey(input);
    }
}
