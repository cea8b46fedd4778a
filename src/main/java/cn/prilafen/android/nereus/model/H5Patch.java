package cn.prilafen.android.nereus.model;

public class H5Patch {
    public String url;
    public String sign;
}
