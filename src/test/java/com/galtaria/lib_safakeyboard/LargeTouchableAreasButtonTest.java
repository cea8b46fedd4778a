package com.galtaria.lib_safakeyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The keyboard's button whose tap area reaches past its bounds. */
@RunWith(RobolectricTestRunner.class)
public class LargeTouchableAreasButtonTest {

    @Test
    public void aSideOfItsOwnOverridesTheMarginOfAllSides() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LargeTouchableAreasButton button = new LargeTouchableAreasButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.addition, "10px").addAttribute(R.attr.additionTop, "30px").build());
        FrameLayout parent = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 40);
        params.leftMargin = 100;
        params.topMargin = 50;
        parent.addView(button, params);
        activity.setContentView(parent);
        shadowOf(Looper.getMainLooper()).idle();

        Rect area = parent.getTouchDelegate().getTouchDelegateInfo().getRegionAt(0).getBounds();
        assertEquals(new Rect(90, 20, 210, 100), area);
    }
}
