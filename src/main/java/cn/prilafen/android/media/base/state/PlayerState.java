/*
 * Mutable holder of enabled, pressed and selected flags plus left, top, right and bottom bounds.
 */
package cn.prilafen.android.media.base.state;

public class PlayerState {
    public boolean enabled = true;
    public boolean pressed = false;
    public boolean selected;

    public int left;
    public int top;
    public int right;
    public int bottom;
}
