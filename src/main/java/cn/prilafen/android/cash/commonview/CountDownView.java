/*
 * Shows a remaining-time countdown as separate digit TextViews for hours, minutes and seconds.
 * initTime starts an inner CountDownTimer that ticks once per second. Each tick converts the
 * remaining milliseconds to seconds, and timeFormat splits them into zero-padded strings. The hour
 * group is shown only while at least an hour remains. On finish, the CountDownListener is
 * notified; destroy cancels the timer.
 */
package cn.prilafen.android.cash.commonview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prilafen.android.cash.R;
import cn.prilafen.android.cash.net.config.LogUtils;
import cn.prilafen.android.cash.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class CountDownView extends LinearLayout {

    private static final int SECOND_INTERVAL = 1000;
    private TextView mHourOneTv, mHourTwoTv, mMinuteOneTv, mMinuteTwoTv, mSecondOneTv, mSecondTwoTv;
    private LinearLayout mHourLl;
    private TimeCountDownTimer mCountDownTimer;
    private CountDownListener mListener;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * @param second 预计到期剩余时间（单位：毫秒）
     */
    public void initTime(String second) {
        LogUtils.error("zd----", second);
        // Any running timer is cancelled before the new one starts, so two timers never update the
        // same digits.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // The input is a millisecond count given as a string, despite the parameter name.
        long times = NumberUtil.parseLong(second, 0L);
        mCountDownTimer = new TimeCountDownTimer(times, SECOND_INTERVAL);
        mCountDownTimer.start();
    }

    public void addCountDownListener(CountDownListener listener){
        mListener = listener;
    }

    public void destroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cash_view_count_down, this);
        mHourLl = (LinearLayout) view.findViewById(R.id.ll_hour);
        mHourOneTv = (TextView) view.findViewById(R.id.tv_hour_one);
        mHourTwoTv = (TextView) view.findViewById(R.id.tv_hour_two);
        mMinuteOneTv = (TextView) view.findViewById(R.id.tv_minute_one);
        mMinuteTwoTv = (TextView) view.findViewById(R.id.tv_minute_two);
        mSecondOneTv = (TextView) view.findViewById(R.id.tv_second_one);
        mSecondTwoTv = (TextView) view.findViewById(R.id.tv_second_two);
    }


    private class TimeCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    指定的时间转换成毫秒
         * @param countDownInterval 两次onTick回调的间隔时间
         */
        private TimeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // timeFormat returns seconds first, then minutes, then hours if any are left. For
            // 3,725,000 ms the remaining 3725 s give ["05", "02", "01"].
            List<String> list = timeFormat(millisUntilFinished / SECOND_INTERVAL);
            if (list.size() < 2) {
                return;
            }
            if (list.size() >= 3) {
                mHourLl.setVisibility(View.VISIBLE);
                String hour = list.get(2);
                // The last character of the hour string goes to the second view and all earlier
                // characters to the first. "01" shows as "0" and "1", and "123" as "12" and "3".
                mHourOneTv.setText(hour.substring(0, hour.length() - 1));
                mHourTwoTv.setText(String.valueOf(hour.charAt(hour.length() - 1)));
            } else {
                mHourLl.setVisibility(View.GONE);
            }
            if (list.size() >= 2) {
                String minute = list.get(1);
                mMinuteOneTv.setText(String.valueOf(minute.charAt(0)));
                mMinuteTwoTv.setText(String.valueOf(minute.charAt(1)));
            }
            if (list.size() >= 1) {
                String second = list.get(0);
                mSecondOneTv.setText(String.valueOf(second.charAt(0)));
                mSecondTwoTv.setText(String.valueOf(second.charAt(1)));
            }
        }

        @Override
        public void onFinish() {
            // Only the last seconds digit is set here. The other digits keep the values from the
            // final tick.
            mSecondTwoTv.setText("0");
            if (mListener != null) {
                mListener.countDownFinish();
            }
        }
    }

    /**
     * 时间格式化
     *
     * @param times 传入为秒
     */
    private List<String> timeFormat(long times) {
        // The remainder after whole hours gives minutes and seconds, and whole hours come from
        // dividing by 3600. The hour entry is added only when it is above zero, so the list has
        // two or three entries.
        List<String> list = new ArrayList<>();
        long second = times;
        long mod = second % 3600;
        int sec = (int) (mod % 60);
        list.add(sec >= 10 ? String.valueOf(sec) : "0" + sec);
        int min = (int) (mod / 60);
        list.add(min >= 10 ? String.valueOf(min) : "0" + min);
        int hour = (int) (second / 3600);
        if (hour > 0) {
            list.add(hour >= 10 ? String.valueOf(hour) : "0" + hour);
        }
        return list;
    }

    public interface CountDownListener {
        void countDownFinish();
    }
}
