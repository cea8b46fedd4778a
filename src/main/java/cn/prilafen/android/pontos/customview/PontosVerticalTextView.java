/*
 * A TextSwitcher that cycles through a JSON array of notices, showing each entry's "title" with
 * in/out animations loaded from resources. setData or setJsonObjData loads the array and shows
 * entry 0. startScroll posts a delayed message to RunningHandler, which calls next and re-posts
 * itself every five seconds until stopScroll removes all pending messages. A click reports the
 * current index to the registered listener, and tracking calls pass the current index with its
 * "scm" value. The handler holds the view through a weak reference, so queued messages do not keep
 * it alive.
 */
package cn.prilafen.android.pontos.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.prilafen.android.lib.base.common.util.LogUtils;
import cn.prilafen.android.pontos.R;
import cn.prilafen.android.pontos.PontosTraceUtils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class PontosVerticalTextView extends TextSwitcher implements View.OnClickListener, ViewSwitcher.ViewFactory {
    private float mTextSize = 12f;
    private int mTextColor = 0xff222222;
    private int mTextLines = 1;
    private Animation animIn;
    private Animation animOut;
    private OnItemClickListener mListener;
    private JSONArray mDatas;
    private boolean mIsRunning = false;
    private int pos = -1;
    private static final int MSG_AUTO_SCROLL = 0;
    private static final int MSG_STOP_SCROLL = 1;
    private static final int SCROLL_INTERVAL = 5000; // ms
    private RunningHandler mHandler = new RunningHandler(this);
    private BaseCell mCell;

    public float getmTextSize() {
        return mTextSize;
    }

    /**
     * setFactory has already built both child TextViews in the constructor, so a new size or color
     * set here does not restyle them.
     */
    public void setmTextSize(float mTextSize) {
        this.mTextSize = mTextSize;
    }

    public int getmTextColor() {
        return mTextColor;
    }

    public void setmTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
    }

    public PontosVerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PontosVerticalTextView);
        // The attribute color is used when set; otherwise the 0xff222222 default applies.
        mTextColor = ta.getColor(
                R.styleable.PontosVerticalTextView_text_color
                , 0xff222222);
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // text_size is read in pixels and divided by scaledDensity, because makeView passes it to
        // setTextSize, which takes sp. For example, 24px at scaledDensity 2 becomes 12sp, and the
        // default of 12 * scaledDensity yields 12sp.
        mTextSize = ta.getDimension(
                R.styleable.PontosVerticalTextView_text_size
                , 12f * scaledDensity) / scaledDensity;

        // The factory builds the switcher's two TextViews at once, so size and color must be set
        // before this call.
        setFactory(this);
        animIn = AnimationUtils.loadAnimation(context,
                R.anim.pontos_anim_text_in);
        animOut = AnimationUtils.loadAnimation(context,
                R.anim.pontos_anim_text_out);
        setInAnimation(animIn);
        setOutAnimation(animOut);
        setOnClickListener(this);
        ta.recycle();
    }

    public PontosVerticalTextView(Context context) {
        this(context, null);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clicks with no data are ignored. Otherwise pos is the index on screen, which setData
        // sets to 0 before any data exists to click.
        if (mDatas == null || mDatas.length() <= 0) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (null != mListener) {
            mListener.onItemClick(pos);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setData(BaseCell cell, JSONArray datas) {
        mCell = cell;
        mDatas = datas;
        // A null or empty array leaves the previous text and pos in place and does not set
        // mIsRunning.
        if (mDatas == null || mDatas.length() <= 0) return;
        pos = 0;
        mIsRunning = true;
        // setCurrentText swaps the text without running the in/out animations, unlike setText in
        // next.
        setCurrentText(mDatas.optJSONObject(pos).optString("title"));
        PontosTraceUtils.trackViewClickNamed(this, mCell, pos, mDatas.optJSONObject(pos).optString("scm"));
    }

    public void setJsonObjData(BaseCell cell, JSONObject data) {
        // data must be non-null; the list is read from its "noticeContent" key.
        mDatas = data.optJSONArray("noticeContent");
        mCell = cell;
        if (mDatas == null || mDatas.length() <= 0) return;
        pos = 0;
        mIsRunning = true;
        setCurrentText(mDatas.optJSONObject(pos).optString("title"));
        PontosTraceUtils.trackViewClickNamed(this, mCell, pos, mDatas.optJSONObject(pos).optString("scm"));
    }

    public void next() {
        int len = mDatas == null ? 0 : mDatas.length();
        // With zero or one entries there is nothing to cycle, so the text stays fixed even while
        // the handler keeps firing.
        if (len <= 1) return;
        // The outgoing index is tracked before pos moves on.
        PontosTraceUtils.trackViewClickNamed(this, mCell, pos, mDatas.optJSONObject(pos).optString("scm"));
        // Wraps to the start: with 3 entries pos goes 0, 1, 2, 0.
        pos = (pos + 1) % len;
        String data = mDatas.optJSONObject(pos).optString("title");
        LogUtils.debug("scroll", "pos : " + pos);
        setText(data);
    }

    public void stopScroll() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void startScroll() {
        // Calling this twice queues two messages, but the first to run removes the other before
        // re-posting, so only one chain survives.
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, SCROLL_INTERVAL);
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setTextSize(getmTextSize());
        // setLines(1) fixes each child's height at one line, and longer text is ellipsized at the
        // end.
        tv.setLines(1);
        tv.setMaxLines(mTextLines);
        tv.setTextColor(getmTextColor());
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return tv;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static class RunningHandler extends Handler {
        private WeakReference<PontosVerticalTextView> view;

        public RunningHandler(PontosVerticalTextView view) {
            this.view = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTO_SCROLL:
                    // Clears any other queued auto-scroll before posting the next, so only one
                    // message is ever in flight.
                    removeMessages(MSG_AUTO_SCROLL);
                    // Once the view has been collected, nothing is re-posted and the chain ends.
                    if (view.get() != null) {
                        view.get().next();
                        sendEmptyMessageDelayed(MSG_AUTO_SCROLL, SCROLL_INTERVAL);
                    }
                    break;
                case MSG_STOP_SCROLL:
                    // Drops the pending auto-scroll and clears the running flag.
                    removeMessages(MSG_AUTO_SCROLL);
                    if (view.get() != null) {
                        view.get().mIsRunning = false;
                    }
                    break;
            }
        }
    }
}
