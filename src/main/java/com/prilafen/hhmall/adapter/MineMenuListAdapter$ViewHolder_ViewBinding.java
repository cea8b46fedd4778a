/*
 * Binds the four view fields of MineMenuListAdapter.ViewHolder to views looked up by id in an
 * inflated row, and clears them again in unbind. The constructor keeps the holder so that unbind
 * can null each field afterwards.
 */
package com.prilafen.hhmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;

public class MineMenuListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MineMenuListAdapter.ViewHolder holder;

    @UiThread
    public MineMenuListAdapter$ViewHolder_ViewBinding(MineMenuListAdapter.ViewHolder target, View source) {
        this.holder = target;

        // findRequiredViewAsType fails, naming the quoted field, when the id is missing from the
        // row or the view has another type, so a layout change shows up when the row is created.
        target.menuName = Utils.findRequiredViewAsType(source, R.id.menu_name, "field 'menuName'", TextView.class);
        target.menuIcon = Utils.findRequiredViewAsType(source, R.id.menu_icon, "field 'menuIcon'", BFImageView.class);
        target.totalCount = Utils.findRequiredViewAsType(source, R.id.total_count, "field 'totalCount'", TextView.class);
        target.newCount = Utils.findRequiredViewAsType(source, R.id.new_count, "field 'newCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineMenuListAdapter.ViewHolder target = holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing holder before the fields means a second unbind finds null and throws instead of
        // running twice.
        holder = null;

        target.menuName = null;
        target.menuIcon = null;
        target.totalCount = null;
        target.newCount = null;
    }
}
