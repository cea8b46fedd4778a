package com.prilafen.hhmall.model;

import java.util.List;

public class MyShopkeepersBean {
    private String title;
    private List<ShopKeepers> list;

    public String getTitle() {
        return title;
    }

    public List<ShopKeepers> getList() {
        return list;
    }
}
