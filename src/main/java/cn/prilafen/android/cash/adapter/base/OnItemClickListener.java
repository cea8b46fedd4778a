package cn.prilafen.android.cash.adapter.base;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
