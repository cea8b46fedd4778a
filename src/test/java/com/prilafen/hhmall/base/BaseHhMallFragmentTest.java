package com.prilafen.hhmall.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.wiget.DefaultErrorPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The base fragment's lazy load (once, when first visible) and its error / empty / content pages. */
@RunWith(RobolectricTestRunner.class)
public class BaseHhMallFragmentTest {

    public static class Counting extends BaseHhMallFragment {
        int loads;
        int refreshes;
        View content;

        @Override
        protected int getContentLayout() {
            return R.layout.default_empty_view;
        }

        @Override
        protected void initEventAndData(View view) {
            content = view;
        }

        @Override
        protected void lazyLoadData() {
            loads++;
        }

        @Override
        protected void onErrorRefresh() {
            refreshes++;
        }
    }

    private static Counting add(boolean visibleFirst) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Counting fragment = new Counting();
        if (visibleFirst) {
            fragment.setUserVisibleHint(true);
        }
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void loadsOnceWhenFirstVisible() {
        Counting fragment = add(false);
        assertEquals("a page not yet shown loads nothing", 0, fragment.loads);
        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.loads);
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        fragment.onHiddenChanged(false);
        assertEquals("shown again: no second load", 1, fragment.loads);
    }

    @Test
    public void aPageShownBeforeItsViewLoadsWhenTheViewIsReady() {
        Counting fragment = add(true);
        assertEquals(1, fragment.loads);
    }

    @Test
    public void errorPageRetriesAndContentComesBack() {
        Counting fragment = add(true);
        fragment.showErrorPage(0);
        FrameLayout status = fragment.mStatusContainer;
        assertEquals(View.VISIBLE, status.getVisibility());
        assertTrue(status.getChildAt(0) instanceof DefaultErrorPageView);
        View contentParent = (View) fragment.content.getParent();
        assertEquals(View.GONE, contentParent.getVisibility());
        status.getChildAt(0).findViewById(R.id.bt_reload).performClick();
        assertEquals(1, fragment.refreshes);

        // one status view at a time: the empty page replaces the error page, and a tap retries too
        fragment.showEmptyPageView();
        assertEquals(1, status.getChildCount());
        status.getChildAt(0).performClick();
        assertEquals(2, fragment.refreshes);

        fragment.showContent();
        assertEquals(View.GONE, status.getVisibility());
        assertEquals(View.VISIBLE, contentParent.getVisibility());
    }
}
