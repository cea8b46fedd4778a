package com.prilafen.hhmall.model;

import java.util.List;

public class HotSearchListBean {
    private List<String> hotSearchList;

    public List<String> getHotSearchList() {
        return hotSearchList;
    }
}
