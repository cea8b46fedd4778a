package com.prilafen.hhmall.model;

import java.util.List;

public class BusinessSchoolCategoryClassListData {
    private int total;
    private String shareUrl;
    private List<BusinessSchoolClassListData.BusinessSchoolArticle> list;

    public int getTotal() {
        return total;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<BusinessSchoolClassListData.BusinessSchoolArticle> getList() {
        return list;
    }

    /** The same list, as the collection screen reads it. */
    public List<BusinessSchoolClassListData.BusinessSchoolArticle> getData() {
        return list;
    }
}
