package cn.prilafen.android.lib.base.h5offline.model;

/**
 * A patch zip of an offline package: one bsdiff patch per changed file, by relative path.
 */
public class H5Patch {

    public String patchName;
    public String patchVersion;
    public String url;
}
