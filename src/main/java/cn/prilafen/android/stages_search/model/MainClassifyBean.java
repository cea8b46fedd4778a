package cn.prilafen.android.stages_search.model;

import java.util.List;

/**
 * Answer of catalogue/list.
 */
public class MainClassifyBean {
    public List<MainClassifySummaryBean> catalogueList;
}
