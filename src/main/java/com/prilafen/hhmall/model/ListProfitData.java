package com.prilafen.hhmall.model;

import java.util.List;

/** A page of profit rows with the total count and amount. */
public class ListProfitData<T> {
    private int count;
    private String allmount;
    private List<T> rows;

    public int getCount() {
        return count;
    }

    public String getAllmount() {
        return allmount;
    }

    public List<T> getRows() {
        return rows;
    }
}
