package cn.prilafen.android.nereus.model;

import java.util.HashMap;

/**
 * One offline package as the description content lists it and as its info.json keeps it.
 */
public class H5Package {
    public String name;
    public String version;
    /** full package zip */
    public String url;
    /** Base64 SHA1withRSA signature of the zip */
    public String sign;
    /** 0 or 2: usable */
    public int disable;
    /** comma-separated "host/path" prefixes that the package serves */
    public String prefix;
    /** lowest app version that may use it */
    public String min_version;
    /** routes without a known file type are served from the nearest index.html */
    public boolean single_page;
    /** patches keyed by the version they start from */
    public HashMap<String, H5Patch> patches;
}
