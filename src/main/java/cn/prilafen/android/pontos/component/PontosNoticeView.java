/*
 * Shows a vertically scrolling notice banner for a Tangram cell and opens a notice detail page on
 * item tap. postBindView stores the cell's data and hides the content when the data or its
 * noticeContent array is missing or empty. Otherwise it hands the data to PontosVerticalTextView
 * and starts scrolling, and postUnBindView stops it. The item click listener reads noticeData at
 * click time, so it follows whatever was bound last.
 */
package cn.prilafen.android.pontos.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.prilafen.android.lib.base.router.PageRouter;
import cn.prilafen.android.pontos.R;
import cn.prilafen.android.pontos.customview.PontosVerticalTextView;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公告跑马灯组件
 */

public class PontosNoticeView extends LinearLayout implements ITangramViewLifeCycle {


    private LinearLayout contentLayout;
    PontosVerticalTextView noticeTextView;


    /**
     * Data from the latest bind, read by the item click listener.
     */
    private JSONObject noticeData;
    private BaseCell cell;

    public PontosNoticeView(Context context) {
        super(context);
        initView();
    }

    public PontosNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PontosNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pontos_notice_item_layout, this);
        findViews();
    }

    private void findViews() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_content_layout);
        noticeTextView = (PontosVerticalTextView) findViewById(R.id.banner_text_view);

        noticeTextView.setOnItemClickListener(new PontosVerticalTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A missing data object, array or entry at the given position ends the click
                // without routing.
                if (noticeData == null) return;
                if (noticeData.optJSONArray("noticeContent") == null) return;
                if (noticeData.optJSONArray("noticeContent").optJSONObject(position) == null) return;
                int noticeId = noticeData.optJSONArray("noticeContent").optJSONObject(position).optInt("noticeId");
                // The int noticeId is formatted as a string into a hybrid noticeDetail route under
                // PageRouter.scheme. Id 12 gives parameters {"noticeId":"12"}.
                PageRouter.route(getContext(), String.format(PageRouter.scheme + "://hybrid/page/noticeDetail?parameters={\"noticeId\":\"%s\"}", noticeId));
            }
        });

    }

    @Override
    public void cellInited(BaseCell baseCell) {
        // The cell itself handles clicks on the whole view.
        setOnClickListener(baseCell);
    }

    @Override
    public void postBindView(BaseCell baseCell) {
        cell = baseCell;
        // Assigned before the checks, so a bind without data also clears what the click listener
        // sees.
        noticeData = baseCell.optJsonObjectParam("data");
        if (noticeData == null) {
            contentLayout.setVisibility(GONE);
            return;
        }

        JSONArray jsonArray = noticeData.optJSONArray("noticeContent");
        if (jsonArray == null || jsonArray.length() <= 0) {
            contentLayout.setVisibility(GONE);
            return;
        }

        // Made visible again, since an earlier bind may have hidden the content on a recycled
        // view.
        contentLayout.setVisibility(VISIBLE);
        noticeTextView.setJsonObjData(baseCell, noticeData);
        noticeTextView.startScroll();

    }

    @Override
    public void postUnBindView(BaseCell baseCell) {
        //停止自动滚动
        noticeTextView.stopScroll();
    }
}
