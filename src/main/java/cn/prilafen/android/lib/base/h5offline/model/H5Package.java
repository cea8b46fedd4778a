package cn.prilafen.android.lib.base.h5offline.model;

import java.util.HashMap;

/**
 * One offline web package: its name, its version, where its zip lies, and the patches that lead
 * to it, keyed by the version each starts from.
 */
public class H5Package {

    public String packageName;
    public String packageVersion;
    public String url;
    public HashMap<String, H5Patch> patches;
}
