/*
 * Shows a home-page message bubble chosen from the cell's items array, or collapses the cell to
 * zero height. pickBubble returns the first item whose num is 0 or whose stored count under
 * "message_bubble_" + id is below num. postBindView then records tracking, expands the view to the
 * style height, sets the text and loads the icon. A tap routes to the bubble's link, collapses the
 * view and sets the static bubbleDismissed flag, which keeps every instance collapsed on later
 * binds.
 */
package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prilafen.android.lib.base.common.util.AppUtils;
import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.pontos.R;
import cn.prilafen.android.pontos.PontosTraceUtils;
import cn.prilafen.android.pontos.support.PontosPrefs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页消息气泡组件
 */

public class PontosMessageBubbleView extends FrameLayout implements ITangramViewLifeCycle {


    ImageView squareIconView;
    ImageView roundIconView;
    TextView contentView;
    ConstraintLayout container;

    /**
     * Private and static, and set only on tap, so once any bubble is tapped all instances stay
     * collapsed for the rest of the process.
     */
    private static boolean bubbleDismissed = false;

    public PontosMessageBubbleView(@NonNull Context context) {
        super(context);
        initView();
    }

    public PontosMessageBubbleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PontosMessageBubbleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pontos_messag_bubble_layout, this);
        findViews();
    }

    private void findViews() {
        squareIconView = (ImageView) findViewById(R.id.iv_home_item_message_novel);
        roundIconView = (ImageView) findViewById(R.id.iv_home_item_message_novel_round);
        contentView = (TextView) findViewById(R.id.tv_home_item_message_novel);
        container = (ConstraintLayout) findViewById(R.id.cl_home_item_message);
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postBindView(final BaseCell cell) {
        // Collapses the view when a bubble was already dismissed, or when there is no cell or no
        // items array.
        if (bubbleDismissed
                || cell == null
                || cell.optJsonArrayParam("items") == null) {
            updateHeight(false, cell);
            return;
        }

        //获取满足条件的气泡信息
        final JSONObject bubble = pickBubble(cell.optJsonArrayParam("items"));
        if (bubble == null) {
            updateHeight(false, cell);
            return;
        }

        //埋点
        PontosTraceUtils.trackViewClickNamed(container, cell, -1, bubble.optString("scmId"));

        //显示高度
        updateHeight(true, cell);

        contentView.setText(bubble.optString("content"));
        // The icon is loaded as a bitmap so its shape can be checked before a view is chosen.
        Glide.with(getContext()).asBitmap().load(bubble.optString("icon")).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (resource == null) {
                    return;
                }

                // A square bitmap goes into the round icon view with a 38dp left text margin, and
                // any other shape uses the square icon view with 51dp. The right margin is 12dp
                // either way. The cast requires contentView's parent to be a RelativeLayout.
                if (resource.getWidth() == resource.getHeight()) {
                    squareIconView.setVisibility(GONE);
                    roundIconView.setVisibility(VISIBLE);
                    roundIconView.setImageBitmap(resource);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                    layoutParams.setMargins(AppUtils.dip2px(getContext(), 38.0F), 0, AppUtils.dip2px(getContext(), 12.0F), 0);
                    contentView.setLayoutParams(layoutParams);
                } else {
                    squareIconView.setVisibility(VISIBLE);
                    roundIconView.setVisibility(GONE);
                    squareIconView.setImageBitmap(resource);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                    layoutParams.setMargins(AppUtils.dip2px(getContext(), 51.0F), 0, AppUtils.dip2px(getContext(), 12.0F), 0);
                    contentView.setLayoutParams(layoutParams);
                }
            }
        });

        // The listener captures this bind's bubble and cell, so a tap routes and collapses using
        // that bind's data.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.route(getContext(), bubble.optString("linkUrl"));

                updateHeight(false, cell);

                bubbleDismissed = true;
            }
        });
    }

    /**
     * Changes only the height of this view's current layout params: the style height when visible
     * and 0 otherwise. It requires the params to be already assigned.
     */
    private void updateHeight(boolean visible, BaseCell cell) {
        ViewGroup.LayoutParams lp = getLayoutParams();

        if (visible) {
            lp.height = cell.style.height;
        } else {
            lp.height = 0;
        }

        setLayoutParams(lp);
    }

    /**
     * An empty array, or no item passing the checks, yields null.
     */
    private JSONObject pickBubble(JSONArray items) {
        int length = items.length();
        if (length <= 0) {
            return null;
        }

        for (int i = 0; i < length; i++) {
            JSONObject bubble = items.optJSONObject(i);
            String id = bubble.optString("id");
            int num = bubble.optInt("num");

            // An item with num 0 is picked without consulting the stored count.
            if (num == 0) {
                return bubble;
            }

            // With num 3, a stored count of 2 picks the item. A count of 3 skips it and the loop
            // moves to the next item.
            int readCount = PontosPrefs.getIntPref("message_bubble_" + id);
            if (readCount < num) {
                return bubble;
            }
        }

        return null;
    }


    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
