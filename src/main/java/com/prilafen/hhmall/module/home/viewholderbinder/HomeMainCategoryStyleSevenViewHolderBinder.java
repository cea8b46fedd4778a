/*
 * Binds a home-page section that shows a title, a countdown, an optional "more" button and a
 * horizontal product list, and keeps each countdown running across rebinds. bind() creates a
 * SpikeCountdownTimer for an adapter position the first time that position is bound, seeding it
 * from the item's remark in seconds. Later binds of the same position restart the CountdownView
 * from that timer's last remaining time instead. Each timer records its remaining time on every
 * tick and, on finish, calls the CountdownFinishListener passed to the constructor. release()
 * cancels every stored timer and empties the map.
 */
package com.prilafen.hhmall.module.home.viewholderbinder;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import cn.prilafen.android.lib.base.router.PageRouter;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.model.HomeMainCategoryDynamicItemBean;
import com.prilafen.hhmall.module.home.adapter.HomeDynamicItemAdapter;
import com.prilafen.hhmall.module.home.adapter.HomeMainCategorySpikeProductItemAdapter;
import com.prilafen.hhmall.utils.StringUtils;
import com.prilafen.hhmall.wiget.OnNoDoubleClickListener;
import com.prilafen.hhmall.wiget.countdownview.CountdownView;

import java.lang.ref.WeakReference;

public class HomeMainCategoryStyleSevenViewHolderBinder implements HomeDynamicItemAdapter.DynamicItemRenderer {
    private Context context;
    /**
     * Keyed by adapter position, not by item. An entry survives view recycling and is removed only
     * by release(), so a position whose item changes keeps its old timer until then.
     */
    private SparseArray<SpikeCountdownTimer> countdownTimers;
    /**
     * Called from SpikeCountdownTimer.onFinish. When it is null, a finish only zeroes the
     * remaining time.
     */
    private CountdownFinishListener countdownFinishListener;

    public HomeMainCategoryStyleSevenViewHolderBinder(Context context, CountdownFinishListener countdownFinishListener) {
        this.context = context;
        this.countdownFinishListener = countdownFinishListener;
        countdownTimers = new SparseArray<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_main_category_style_seven_item_layout;
    }

    @Override
    public void bind(HomeDynamicItemAdapter.DynamicViewHolder holder, final HomeMainCategoryDynamicItemBean bean,
                     final int position) {
        TextView titleView = (TextView) holder.itemView.findViewById(R.id.home_main_category_style_seven_item_title);
        final CountdownView countdownView = (CountdownView) holder.itemView.findViewById(R.id.home_main_category_style_seven_item_countdownView);
        TextView moreButton = (TextView) holder.itemView.findViewById(R.id.home_main_category_style_seven_item_more_button);
        RecyclerView recyclerView = (RecyclerView) holder.itemView.findViewById(R.id.home_main_category_style_seven_item_recyclerView);

        titleView.setText(StringUtils.nullToEmpty(bean.getTitle()));

        // Rebind path: the display resumes from the timer's remainingMillis, which onTick updates
        // each second. For example, a 3,600,000 ms timer bound again 10 s after it started shows
        // about 3,590,000 ms.
        SpikeCountdownTimer timer = countdownTimers.get(position);
        if (timer != null) {
            // The view is started now, and again from a Runnable posted to its message queue that
            // runs after this bind returns; both calls use the same value.
            countdownView.post(new Runnable() {
                @Override
                public void run() {
                    countdownView.start(timer.remainingMillis);
                }
            });

            countdownView.start(timer.remainingMillis);
        } else {
            // The remark is read as whole seconds, so "3600" becomes 3,600,000 ms. Null or
            // non-numeric text shows zero and runs no timer, so no finish reloads the header.
            long remarkSeconds = 0;
            boolean timed = true;
            try {
                remarkSeconds = Long.valueOf(bean.getRemark());
            } catch (NumberFormatException e) {
                timed = false;
            }
            final long durationMillis = 1000 * remarkSeconds;
            countdownView.post(new Runnable() {
                @Override
                public void run() {
                    countdownView.start(durationMillis);
                }
            });

            countdownView.start(durationMillis);
            // The timer ticks every 1000 ms and owns the remaining time for this position. It is
            // stored even when not started, so the next bind takes the first branch and shows its
            // zero instead of reading the remark again.
            SpikeCountdownTimer newTimer = new SpikeCountdownTimer(durationMillis, 1000,
                    HomeMainCategoryStyleSevenViewHolderBinder.this);
            // A remark of "0" or a negative number still counts as timed. Android's CountDownTimer
            // calls onFinish at once for a non-positive duration, so the listener fires during
            // this bind.
            if (timed) {
                newTimer.start();
            }
            countdownTimers.put(position, newTimer);
        }

        // The button is shown only for a non-empty URL, and a tap routes that URL through
        // PageRouter.
        final String moreRedirectUrl = bean.getMoreRedirectUrl();
        if (!TextUtils.isEmpty(moreRedirectUrl)) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    PageRouter.route(context, moreRedirectUrl);
                }
            });
        } else {
            moreButton.setVisibility(View.GONE);
        }

        // A new adapter and a new layout manager are made on every bind, so the product row starts
        // again at its first item each time it is bound.
        HomeMainCategorySpikeProductItemAdapter adapter = new HomeMainCategorySpikeProductItemAdapter(context);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setProducts(bean.getProducts());
    }

    /**
     * Cancelling stops further onTick and onFinish calls, so the listener hears no finish after
     * release. Clearing the map makes the next bind build timers from the remark again.
     */
    @Override
    public void release() {
        // 停止所有timer
        for (int i = 0; i < countdownTimers.size(); i++) {
            SpikeCountdownTimer timer = countdownTimers.valueAt(i);
            timer.cancel();
        }
        countdownTimers.clear();
    }

    private static class SpikeCountdownTimer extends CountDownTimer {
        private long remainingMillis;
        /**
         * Held weakly so that a pending timer does not keep the binder, and through it the context
         * and the listener, reachable.
         */
        private WeakReference<HomeMainCategoryStyleSevenViewHolderBinder> owner;

        SpikeCountdownTimer(long millisInFuture, long countDownInterval, HomeMainCategoryStyleSevenViewHolderBinder owner) {
            super(millisInFuture, countDownInterval);
            this.owner = new WeakReference<>(owner);
            remainingMillis = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Runs about once a second and is the only place remainingMillis changes between start
            // and finish. bind reads this value when the position is bound again.
            remainingMillis = millisUntilFinished;
        }

        @Override
        public void onFinish() {
            // Zeroed so a later rebind shows a finished countdown rather than the last tick's
            // value, which can still be up to one interval above zero.
            remainingMillis = 0;
            if (owner.get() != null && owner.get().countdownFinishListener != null) {
                owner.get().countdownFinishListener.onCountdownFinish(); // 回调通知
            }
        }
    }

    public interface CountdownFinishListener {
        void onCountdownFinish();
    }
}
