package cn.prilafen.android.lib.base.beans;

/**
 * Asks for a mini-program code picture: its width, the program, page and scene, and a clear background.
 */
public class MpCodeInput {
    public int width;
    public String id;
    public String page;
    public String scene;
    public boolean isHyaline;
}
