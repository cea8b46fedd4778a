package com.prilafen.hhmall.wiget.tag;

public interface OnTagClickListener {
    void onTagClick(int position, Tag tag);
}
