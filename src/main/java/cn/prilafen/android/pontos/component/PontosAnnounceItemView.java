/*
 * Shows a vertically scrolling notice bar inside a Tangram cell. postBindView takes the cell's
 * "items" array. It collapses the view to zero height when the array is empty, and otherwise sizes
 * the view from the cell style, loads the first item's icon and starts the scrolling text. A click
 * on a scrolling entry opens that entry's link, or builds a notice-detail route from its id.
 * postUnBindView stops the scrolling.
 */
package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.pontos.customview.PontosVerticalTextView;
import cn.prilafen.android.pontos.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 跑马灯模块
 */
public class PontosAnnounceItemView extends LinearLayout implements ITangramViewLifeCycle {

    PontosVerticalTextView verticalTextView;

    private LinearLayout contentLayout;
    private ImageView iconView;
    /**
     * Replaced on every bind; the item click listener reads this field, so a click always resolves
     * against the most recently bound list.
     */
    private JSONArray items;
    /**
     * Compared inside the icon callback so that a load started for an earlier cell is ignored.
     */
    private BaseCell cell;

    public PontosAnnounceItemView(Context context) {
        super(context);
        initView();
    }

    public PontosAnnounceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PontosAnnounceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pontos_announce_item_layout, this);
        contentLayout = findViewById(R.id.ll_content_layout);
        verticalTextView = findViewById(R.id.banner_text_view);
        iconView = findViewById(R.id.iv_icon);

        verticalTextView.setOnItemClickListener(new PontosVerticalTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Guards against clicks arriving before any bind and against an index that has no
                // object in the current array.
                if (items == null) {
                    return;
                }
                if (items.optJSONObject(index) == null) {
                    return;
                }
                JSONObject info = items.optJSONObject(index);
                String linkUrl = info.optString("linkUrl");
                if (!TextUtils.isEmpty(linkUrl)) {
                    PageRouter.route(getContext(), linkUrl);
                } else {
                    // A missing noticeId reads as 0. An id of 42 produces the scheme followed by
                    // ://hybrid/page/noticeDetail?parameters={"noticeId":"42"}, with the number
                    // filled in by the %s.
                    int noticeId = info.optInt("noticeId");
                    String noticeUrl = String.format(PageRouter.scheme + "://hybrid/page/noticeDetail?parameters={\"noticeId\":\"" + "%s" + "\"}",noticeId );
                    PageRouter.route(getContext(), noticeUrl);
                }
            }
        });
    }


    @Override
    public void cellInited(BaseCell cell) {

        setOnClickListener(cell);
    }


    @Override
    public void postBindView(BaseCell cell) {
        this.cell = cell;
        items = cell.optJsonArrayParam("items");

        // A missing or empty list hides the bar by setting its height to 0 and leaves the previous
        // icon and text untouched.
        if (items == null || items.length() <= 0) {
            updateHeight(false, cell);
            return;
        }

        updateHeight(true, cell);
        String iconUrl = "";
        // Only the first item supplies the icon; when it is missing or has no imgUrl, the bundled
        // notice drawable is used instead.
        if (items.optJSONObject(0) != null) {
            iconUrl = items.optJSONObject(0).optString("imgUrl");
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            final BaseCell boundCell = cell;
            Glide.with(getContext()).asBitmap().load(iconUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (resource == null || PontosAnnounceItemView.this.cell != boundCell) {
                        return;
                    }
                    ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                    // The icon view takes the bitmap's own pixel width and height rather than a
                    // size from the cell style.
                    layoutParams.width = resource.getWidth();
                    layoutParams.height = resource.getHeight();
                    iconView.setLayoutParams(layoutParams);
                    iconView.setImageBitmap(resource);
                }
            });
        } else {
            iconView.setImageDrawable(getResources().getDrawable(R.drawable.pontos_notice_icon));
        }

        // The text view receives the data before startScroll so that scrolling begins over the
        // current items.
        verticalTextView.setData(cell, items);
        verticalTextView.startScroll();
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        verticalTextView.stopScroll();
    }

    /**
     * Needs layout params to be present already. A visible bar takes the cell style height, and a
     * bar with no style also falls back to 0.
     */
    private void updateHeight(boolean isVisible, BaseCell cell) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (isVisible && cell.style != null) {
            layoutParams.height = cell.style.height;
        } else {
            layoutParams.height = 0;
        }
        setLayoutParams(layoutParams);
    }

}
