package cn.prilafen.android.lib.base.beans;

/**
 * BEANDOC
 */
public class LibTransformInput {
    public String moduleKey;
}
