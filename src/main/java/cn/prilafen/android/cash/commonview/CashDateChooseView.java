/*
 * Bottom-sheet picker for a year and a month in the future, built from two LoopView wheels. The
 * right wheel lists mMaxYear consecutive years starting at the current one; the left wheel lists
 * months. When the first (current) year is picked, the left wheel is rebuilt to start at the
 * current month; otherwise it starts at January. showOrHideView slides the panel in or out and
 * ignores calls while an animation is running. The complete button hides the view and reports a
 * two-digit year and a zero-padded month to the DateChooseListener.
 */
package cn.prilafen.android.cash.commonview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.commonview.wheel.LoopView;
import cn.prilafen.android.cash.commonview.wheel.OnItemSelectedListener;
import cn.prilafen.android.cash.commonview.wheel.WheelData;
import cn.prilafen.android.cash.util.ButtonDebouncer;
import cn.prilafen.android.cash.util.DateUtil;
import cn.prilafen.android.cash.util.NumberUtil;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：时间选择器
 */
@NBSInstrumented
public class CashDateChooseView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout mFilterRl;
    private LoopView mLeftView;
    private LoopView mRightView;
    /**
     * 时间监听器
     */
    private DateChooseListener mListener;
    /**
     * 动画是否结束，默认动画结束
     */
    private boolean mAnimationEnd = true;
    private static final int DEFAULT_MAX_YEAR = 20;
    /**
     * This is a count of years, not a year value. With 20 the wheel runs from the current year to
     * the current year plus 19.
     */
    private int mMaxYear = DEFAULT_MAX_YEAR;   // 限制最大范围

    public CashDateChooseView(Context context) {
        this(context, null);
    }

    public CashDateChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CashDateChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 添加日期选择监听
     */
    public void addDateChooseListener(DateChooseListener listener) {
        mListener = listener;
    }

    /**
     * 设置可选择的最大年份
     */
    public void setMaxYear(int year) {
        // Rebuilds both wheels, which also resets the month wheel to start at the current month. A
        // value of zero or below leaves the year wheel empty.
        mMaxYear = year;
        intiWheelData();
    }

    /**
     * @param visible true：显示动画； false：隐藏动画
     */
    public void showOrHideView(final boolean visible) {
        // Calls made while a show or hide animation is still running are dropped. This keeps the
        // two animations from overlapping.
        if (!mAnimationEnd) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                visible ? R.anim.cash_activity_translate_bottom_in
                        : R.anim.cash_activity_translate_bottom_out);
        if (mFilterRl == null) {
            return;
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mAnimationEnd = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAnimationEnd = true;
                // The view becomes GONE only after the slide-out finishes, so the exit animation
                // stays visible while it plays.
                if (!visible) {
                    CashDateChooseView.this.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        mFilterRl.setAnimation(animation);
        mFilterRl.startAnimation(animation);
        this.bringToFront();
        // On show, the view is made visible right after the animation starts and after
        // bringToFront, so it draws above its siblings.
        if (visible) {
            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cash_view_date_choose, this);
        mFilterRl = (RelativeLayout) view.findViewById(R.id.rl_head_layout);
        mLeftView = (LoopView) view.findViewById(R.id.loop_view_left);
        mRightView = (LoopView) view.findViewById(R.id.loop_view_right);
        mLeftView.setTextSize(20);
        mLeftView.setLoop(false);
        // 设置分割线颜色
        mLeftView.setDividerColor(ContextCompat.getColor(getContext(), R.color.gray_dddddd));
        mRightView.setTextSize(20);
        mRightView.setLoop(false);
        // 设置分割线颜色
        mRightView.setDividerColor(ContextCompat.getColor(getContext(), R.color.gray_dddddd));
        // Position 0 on the year wheel is the current year, so earlier months are left out. The
        // month wheel is then reset to its first entry, because its length has changed.
        mRightView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int curPosition, int selectedPosition) {
                // 选择第一项，只能从当前月份开始
                if (curPosition == 0) {
                    mLeftView.setItems(monthData(DateUtil.getCurrentMonth()));
                } else {
                    mLeftView.setItems(monthData("1"));
                }
                mLeftView.setCurrentPosition(0);
            }
        });
        // dialog底部按钮
        View cancel = view.findViewById(R.id.dialog_cancel);
        View sure = view.findViewById(R.id.dialog_complete);
        View alphaBg = view.findViewById(R.id.alpha_bg);
        // Routes clicks on cancel, complete and the dimmed background to onClick through
        // ButtonDebouncer.
        ButtonDebouncer.bindClickListener(this, cancel, sure, alphaBg);
        intiWheelData();
    }

    /**
     * 初始化滚轮数据
     */
    private void intiWheelData() {
        mRightView.setItems(yearData());
        mLeftView.setItems(monthData(DateUtil.getCurrentMonth()));
    }

    /**
     * 获取年份(从当前年份开始，共 mMaxYear 个)
     */
    private List<WheelData> yearData() {
        // Each entry's key holds the integer year, which onClick later reads back.
        String currentDay = DateUtil.getCurrentYear();
        List<WheelData> list = new ArrayList<>();
        int curYear = NumberUtil.parseInt(currentDay);
        int days = mMaxYear;
        for (int i = 0; i < days; i++) {
            WheelData item = new WheelData(String.valueOf(curYear + i));
            item.key = curYear + i;
            list.add(item);
        }
        return list;
    }

    /**
     * 从当前月份开始一直展示到末尾
     */
    private List<WheelData> monthData(String currentMonth) {
        List<WheelData> list = new ArrayList<>();
        // Lists months from the parsed start month up to 12, zero-padded, with the integer month
        // as key. "7" gives 07 through 12 (six entries), "1" gives all twelve, and a start above
        // 12 gives an empty list.
        int month = NumberUtil.parseInt(currentMonth);
        while (month <= 12) {
            WheelData item = new WheelData(month >= 10 ? String.valueOf(month) : "0" + month);
            item.key = month;
            list.add(item);
            month++;
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.dialog_cancel || id == R.id.alpha_bg) {
            showOrHideView(false);
        } else if (id == R.id.dialog_complete) {
            // The panel closes first, so it closes even when no listener is registered. Every
            // return path calls onClickEventExit to balance onClickEventEnter.
            showOrHideView(false);
            if (mListener == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            int month = mLeftView.getSelectedData().key;
            String year = String.valueOf(mRightView.getSelectedData().key);
            if (!TextUtils.isEmpty(year) && year.length() >= 4) {
                // substring(2, 4) keeps the third and fourth characters, so a four-digit year
                // reports only its last two digits. Month 3 is sent as "03".
                mListener.dateSelect(year.substring(2, 4), month >= 10 ? String.valueOf(month) : "0" + month);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface DateChooseListener {
        void dateSelect(String year, String month);
    }
}
