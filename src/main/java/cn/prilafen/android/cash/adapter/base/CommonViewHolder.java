package cn.prilafen.android.cash.adapter.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prilafen.android.cash.commonview.BFImageView;

/**
 * A row of a RecyclerView or ListView adapter, with setters for its child views by id.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    public int layoutId;
    public int position;
    private final Context context;
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.convertView = itemView;
        itemView.setTag(this);
    }

    public CommonViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        this(context, itemView);
        this.position = position;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonViewHolder setAlpha(int viewId, float alpha) {
        getView(viewId).setAlpha(alpha);
        return this;
    }

    public CommonViewHolder setEnabled(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public CommonViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * Sets up an image view's placeholder and failure images (see
     * BFImageView.setGenericDraweeViewWithParas).
     */
    public CommonViewHolder setImage(int viewId, int roundingBorderWidth, int loadingImage, String loadingScaleType,
                                     int pressedStateOverlay, int failureImage, String failureImageScaleType) {
        BFImageView view = getView(viewId);
        view.setGenericDraweeViewWithParas(roundingBorderWidth, loadingImage, loadingScaleType,
                pressedStateOverlay, failureImage, failureImageScaleType);
        return this;
    }

    public CommonViewHolder setImageUrl(int viewId, String url) {
        BFImageView view = getView(viewId);
        view.setImageURL(url);
        return this;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public CommonViewHolder setKeyedTag(int viewId, int key, Object tag) {
        getView(viewId).setTag(key, tag);
        return this;
    }
}
