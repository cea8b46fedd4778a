package cn.prilafen.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.prilafen.android.lib.base.ui.refreshLayout.RefreshListenerAdapter;
import cn.prilafen.android.lib.base.ui.refreshLayout.TwinklingRefreshLayout;
import cn.prilafen.android.lib.base.ui.refreshLayout.processor.AnimProcessor;

/**
 * The pull-to-refresh layout the home tab and web pages use: a refresh runs through the
 * processor set on the layout, shows the header at its height, and the finish hides it again.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {

    @Test
    public void refreshGoesThroughTheProcessorAndFinishHidesTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TwinklingRefreshLayout layout = new TwinklingRefreshLayout(activity);
        View content = new View(activity);
        layout.addView(content);
        activity.setContentView(layout);
        final int[] calls = new int[3];
        layout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                calls[0]++;
            }

            @Override
            public void onFinishRefresh() {
                calls[1]++;
            }
        });
        TwinklingRefreshLayout.CoContext cp = layout.getCp();
        layout.setAnimatorProcessor(new AnimProcessor(cp) {
            @Override
            public void animHeadToRefresh() {
                calls[2]++;
                super.animHeadToRefresh();
            }
        });

        layout.startRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, calls[2]);
        assertEquals(1, calls[0]);
        assertTrue(layout.isRefreshing());
        assertEquals(cp.getHeadHeight(), cp.getHeader().getLayoutParams().height);
        assertEquals(cp.getHeadHeight(), content.getTranslationY(), 0.5f);

        layout.finishRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, calls[1]);
        assertFalse(layout.isRefreshing());
        assertEquals(0, cp.getHeader().getLayoutParams().height);
        assertEquals(0f, content.getTranslationY(), 0.5f);
    }

    @Test
    public void aPullOverContentThatTakesNoTouchesRefreshes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TwinklingRefreshLayout layout = new TwinklingRefreshLayout(activity);
        layout.addView(new View(activity));
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        final int[] refreshes = new int[1];
        layout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshes[0]++;
            }
        });

        // the finger goes down on the content and pulls down past the header's full height
        long down = SystemClock.uptimeMillis();
        float pull = 2 * layout.getCp().getMaxHeadHeight();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 20, 0));
        for (int step = 1; step <= 4; step++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, 50, 20 + pull * step / 4, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 50, 20 + pull, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(1, refreshes[0]);
        assertTrue(layout.isRefreshing());
    }
}
