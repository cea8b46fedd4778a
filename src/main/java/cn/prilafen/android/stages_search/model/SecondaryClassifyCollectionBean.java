package cn.prilafen.android.stages_search.model;

import java.util.List;

public class SecondaryClassifyCollectionBean {
    public String groupTitle;
    public List<SecondaryClassifySummaryBean> entryList;
}
