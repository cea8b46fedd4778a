/*
 * Holds the interval default that EventTracker.init overwrites with the configured value and that
 * getIntervalSeconds returns before init.
 */
package cn.prilafen.android.event;

public class Defaults {

    public static int defaultIntervalSeconds = 30;

}
