/*
 * Copies each view of one list row into the matching field of a JiTangListAdapter.ViewHolder,
 * looking every id up under the row's root view, and clears those fields again on unbind. The
 * constructor does all lookups at once, so it must run after the row layout has been inflated.
 * Unbind may run only once, since a second call finds the target already null and throws.
 */
package com.prilafen.hhmall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.image.BFImageView;

/**
 * Keeps the holder between construction and unbind; a null target marks the bindings as already
 * cleared.
 */
public class JiTangListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private JiTangListAdapter.ViewHolder target;

    @UiThread
    public JiTangListAdapter$ViewHolder_ViewBinding(JiTangListAdapter.ViewHolder target, View source) {
        this.target = target;
        // Each lookup names its field in the description string, so a missing or wrongly typed
        // view in the layout is reported by field name. All fourteen views are required lookups,
        // so the row layout must contain every one of these ids.
        target.scIcon = Utils.findRequiredViewAsType(source, R.id.sc_icon, "field \'scIcon\'", BFImageView.class);
        target.scName = Utils.findRequiredViewAsType(source, R.id.sc_name, "field \'scName\'", TextView.class);
        target.scTimes = Utils.findRequiredViewAsType(source, R.id.sc_times, "field \'scTimes\'", TextView.class);
        target.prompt = Utils.findRequiredViewAsType(source, R.id.prompt, "field \'prompt\'", TextView.class);
        target.scRichText = Utils.findRequiredViewAsType(source, R.id.sc_rich_text, "field \'scRichText\'", TextView.class);
        target.scImages = Utils.findRequiredViewAsType(source, R.id.sc_images, "field \'scImages\'", RecyclerView.class);
        target.scPublicTime = Utils.findRequiredViewAsType(source, R.id.sc_public_time, "field \'scPublicTime\'", TextView.class);
        target.scWechat = Utils.findRequiredViewAsType(source, R.id.sc_wechat, "field \'scWechat\'", BFImageView.class);
        target.scWechatCircle = Utils.findRequiredViewAsType(source, R.id.sc_wechat_circle, "field \'scWechatCircle\'", BFImageView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field \'bottomLayout\'", LinearLayout.class);
        target.downloadBtn = Utils.findRequiredViewAsType(source, R.id.download_btn, "field \'downloadBtn\'", LinearLayout.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field \'rootLayout\'", LinearLayout.class);
        target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field \'shareLayout\'", LinearLayout.class);
        target.copyText = Utils.findRequiredViewAsType(source, R.id.copy_text, "field \'copyText\'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JiTangListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so a repeated unbind
        // throws at the null check instead of clearing the fields again.
        this.target = null;
        target.scIcon = null;
        target.scName = null;
        target.scTimes = null;
        target.prompt = null;
        target.scRichText = null;
        target.scImages = null;
        target.scPublicTime = null;
        target.scWechat = null;
        target.scWechatCircle = null;
        target.bottomLayout = null;
        target.downloadBtn = null;
        target.rootLayout = null;
        target.shareLayout = null;
        target.copyText = null;
    }
}
