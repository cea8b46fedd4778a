package cn.prilafen.android.stages_search.model;

import java.util.List;

/**
 * Answer of catalogue/detail: the banner and the groups of sub-categories of one category.
 */
public class MainClassifyInfoBean {
    public BannerBean bannerInfo;
    public List<SecondaryClassifyCollectionBean> groupList;
}
