package cn.prilafen.android.stages_search.model;

public class BannerBean {
    public String imgUrl;
    public String linkUrl;
}
