package cn.prilafen.android.stages_search.model;

public class Hotword {
    public String name;
    public String linkUrl;
}
