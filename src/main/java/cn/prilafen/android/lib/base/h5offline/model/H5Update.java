package cn.prilafen.android.lib.base.h5offline.model;

import java.util.List;

/**
 * A list of offline packages: the preset one in the assets, the one installed, or the remote one.
 */
public class H5Update {
    public List<H5Package> packages;
    public String version;
}
