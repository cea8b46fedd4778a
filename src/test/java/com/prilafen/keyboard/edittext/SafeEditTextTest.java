package com.prilafen.keyboard.edittext;

import android.app.Activity;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The safe keyboard: typing through its keys into a SafeEditText, as the pay screens use it. */
@RunWith(RobolectricTestRunner.class)
public class SafeEditTextTest {

    private SafeEditText edit;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        edit = new SafeEditText(activity);
        activity.setContentView(edit);
    }

    private PopupWindow keyboard() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The key labelled label on the page shown, or null. */
    private View key(String label) {
        return find(keyboard().getContentView(), label);
    }

    private static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void press(String... labels) {
        for (String label : labels) {
            key(label).performClick();
        }
    }

    @Test
    public void digitsTypedThroughTheKeyboardAreMaskedAndReadRaw() {
        edit.showKeyboard();
        assertTrue(keyboard().isShowing());
        press("1", "2", "3", "0");
        assertEquals("1230", edit.getRawText());
        assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);

        edit.setShowPlainText(true);
        assertNull(edit.getTransformationMethod());
    }

    @Test
    public void deleteRemovesTheCharacterBeforeTheCursorAndDoneClosesTheKeyboard() {
        final boolean[] done = new boolean[1];
        edit.setOnEditDoneListener(new SafeEditText.OnEditDoneListener() {
            @Override
            public void onEditDone() {
                done[0] = true;
            }
        });
        edit.showKeyboard();
        press("4", "5", "6");
        edit.setSelection(2);
        deleteKey().performClick();
        assertEquals("46", edit.getRawText());

        press("完成");
        assertTrue(done[0]);
        assertFalse(keyboard().isShowing());
    }

    /** The first row's last key: delete, drawn as an icon. */
    private View deleteKey() {
        ViewGroup row = (ViewGroup) keyboard().getContentView().findViewById(com.prilafen.keyboard.R.id.row_1st);
        return row.getChildAt(row.getChildCount() - 1);
    }

    @Test
    public void aLongPressOnDeleteThatEndsInACancelStopsDeleting() {
        edit.showKeyboard();
        press("1", "2", "3", "4", "5", "6");
        shadowOf(Looper.getMainLooper()).idle();   // the keyboard's window is laid out
        View delete = deleteKey();
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 30));
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("12345", edit.getRawText());
    }

    @Test
    public void pagesSwitchToLettersAndSymbolsUnlessDigitsOnly() {
        edit.showKeyboard();
        press("ABC", "q", "#+=", "@", "123", ".", "7");
        assertEquals("q@.7", edit.getRawText());
    }

    @Test
    public void aPayPasswordPadHasNeitherDotNorPages() {
        edit.setNumberWithoutDot(true);
        edit.showKeyboard();
        assertNull(key("."));
        assertNull(key("ABC"));
        press("9");
        assertEquals("9", edit.getRawText());
    }
}
