package com.prilafen.hhmall.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.module.mine.myleader.MyLeaderInfoActivity;
import com.prilafen.hhmall.ui.fragment.MyQrCodeFragment;

import com.prilafen.hhmall.ui.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My mentor: two tabs in the title bar over a pager of the mentor page and the QR-code page; a
 * tab switches the pager to its page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLeaderInfoActivityTest {

    @Before
    public void appStarted() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();   // the app's start: the launcher screen
    }

    @Test
    public void secondTabShowsTheQrCodePage() {
        MyLeaderInfoActivity activity = Robolectric.buildActivity(MyLeaderInfoActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.myleader_view_pager);
        assertEquals(0, pager.getCurrentItem());

        TextView qrTab = find(activity.getWindow().getDecorView(), "我的二维码");
        qrTab.performClick();

        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof MyQrCodeFragment);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
