package cn.prilafen.android.nereus.model;

import java.util.List;

public class H5Update {
    public List<H5Package> packages;

    public H5Update() {
    }
}
