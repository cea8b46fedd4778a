package cn.prilafen.android.lib.base;

/**
 * App-wide state: whether the app is in the background (set as screens stop and start).
 */
public class BaseConstants {
    public static boolean appInBackground;
}
