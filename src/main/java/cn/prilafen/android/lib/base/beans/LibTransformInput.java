package cn.prilafen.android.lib.base.beans;

/**
 * Asks the server for the content of these module keys.
 */
public class LibTransformInput {
    public java.util.List<String> moduleKey;
}
