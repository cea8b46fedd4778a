package com.prilafen.hhmall.model;

import java.util.List;

/** A page of rows with the total count. */
public class ListData<T> {
    private int count;
    private List<T> rows;

    public int getCount() {
        return count;
    }

    public List<T> getRows() {
        return rows;
    }
}
