/*
 * Empty interface that PlayerControl.setListener accepts. It declares no methods.
 */
package cn.prilafen.android.media.base.control;

public interface PlayerListener {
}
