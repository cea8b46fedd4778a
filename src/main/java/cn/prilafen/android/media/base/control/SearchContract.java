package cn.prilafen.android.media.base.control;

/**
 * The player's options under this name: see {@link PlayerCallback}.
 */
public class SearchContract extends PlayerCallback {
}
