/*
 * Reports true only for status codes 2, 3 and 4.
 */
package cn.prilafen.android.stages_search.utils;

public final class StatusChecker {

    public static boolean isTargetStatus(int status) {
        return status == 3 || status == 4 || status == 2;
    }
}
