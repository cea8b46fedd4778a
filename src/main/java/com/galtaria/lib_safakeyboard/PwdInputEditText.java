/*
 * An EditText that takes password input from its own popup keyboard instead of the system soft
 * keyboard, passes each character to a guard library object, and keeps only mask characters as its
 * visible text. init builds the popup and the keyboard. applyConfig must then run once to create
 * the guard library, because most guard-backed methods return a default until ready is true. Input
 * works in one of two modes. In native mode, characters are pushed to the library and a mask is
 * inserted into the text. In web mode, a count is kept and the page's JavaScript functions are
 * called through the WebView. In native mode, showing the keyboard may scroll the content view up,
 * and hiding it scrolls back by the stored offset.
 */
package com.galtaria.lib_safakeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galtaria.secsuite.keyboardguard.KbGuardJNILib;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 软键盘输入框
 */
public class PwdInputEditText extends EditText {

    private Context context;
    private SafeFullKeyboard keyboard;
    private PopupWindow popupWindow;
    /**
     * Set by applyConfig and cleared by dispose. Guard-backed methods check this flag and return a
     * default while it is false.
     */
    private boolean ready = false;
    private int maxLength;
    private String maskChar = "*";
    private KbGuardJNILib guardLib;
    private OnFinishListener finishListener;
    private WebView webView;
    /**
     * Chooses between native mode (text is edited in this view) and web mode (the page is told
     * through loadUrl JavaScript calls).
     */
    private boolean createInWeb;
    /**
     * Number of characters pushed to the guard library in web mode. It is capped at maxLength and
     * reset to zero by clear.
     */
    private int webInputCount;
    private Window window;
    private View decorView;
    private View contentView;
    private int algorithmMode;
    /**
     * Both counters are only reset to zero, when algorithm mode 2 is set.
     */
    private int algoCounterA;
    private int algoCounterB;
    private int scrollOffset = 0;                //当前页面滚动位置，在showKeyboard()方法中设置
    private Activity activity;

    /**
     * These statics are refilled from the display by initDisplayMetrics each time a field is
     * constructed, and every instance shares them. They hold the initial values until then.
     */
    public static int screenWidth = -1;
    public static int screenHeight = -1;
    public static int realScreenHeight = -1;
    public static int usableHeight = -1;

    public static float density = 1.0f;
    public static int densityDpi = 160;

    private Handler handler = new Handler();

    public interface OnFinishListener {
        void onFinish();
    }

    public void setOnFinishButtonEvent(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public PwdInputEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @SuppressLint("NewApi")
    public PwdInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.DONUT)

    private void init() {

        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;

        //防录屏，防截屏
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // On an emulator the whole process is killed before the keyboard is built.
        if (KeyboardUtil.isEmulator()) {
            Process.killProcess(Process.myPid());
        }

        initDisplayMetrics(context);

        setSaveEnabled(false);                            //密码框关闭保存密码功能
        setSingleLine();
        // Starting cap of 20 characters, replaced when applyConfig calls setMaxLength with the
        // config's value.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        //5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setShowSoftInputOnFocus(false);
        }

        // Consumes the event only when Back is pressed down while the popup is showing, because
        // hideKeyboard returns false if nothing was dismissed. Every other key event passes on.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                //返回键隐藏键盘
                return KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN && hideKeyboard();

            }
        });

        keyboard = new SafeFullKeyboard(getContext());
        keyboard.setInputEditText(this);

        popupWindow = new PopupWindow(keyboard, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The finish button calls the listener set through setOnFinishButtonEvent, and in web mode
        // also calls the page's finishBtbClick function.
        keyboard.setOnFinishButtonEvent(new SafeFullKeyboard.OnFinishButtonListener() {

            @Override
            @JavascriptInterface
            public void onFinishButtonClick() {
                if (finishListener != null) {
                    finishListener.onFinish();
                }

                if (createInWeb) {
                    webView.loadUrl("javascript:finishBtbClick()");
                }
            }

        });

        //设置遮罩字符展示
        setTransformationMethod(new TransformationMethod() {
            // Every character is displayed as '●', whatever maskChar holds.
            public CharSequence getTransformation(CharSequence source, View view) {
                return new MaskedCharSequence(source);
            }

            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {

            }
        });

    }

    /**
     * Returns false for a null config. If the field is already configured it returns true and
     * changes nothing, so a second config is ignored until dispose clears ready. guardLib must
     * exist before setMaxLength, which calls into it. The position, offset and shuffle calls only
     * touch the popup keyboard, so they can come earlier.
     */
    public boolean applyConfig(KeyboardConfig config) {
        if (config == null) {
            return false;
        }

        if (this.ready) {
            return true;
        }

        this.setKeyboardPosition(config.positionX, config.positionY);
        this.setKeyboardBtDownProp(config.keyboardBtDownProp);
        this.setDisorderKeyBoard(config.shuffleKeys);

        this.guardLib = new KbGuardJNILib(this.context, config.guardKey);
        this.guardLib.setMinLength(config.minLength);
        this.setMaxLength(config.maxLength);
        this.maskChar = config.maskChar;
        this.ready = true;
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        window = activity.getWindow();//获得当前activity的window
        decorView = window.getDecorView();//获得当前window的DecorView
        //获得当前window的内容视图，也就是你当前显示的界面的View(释放时需要置null)
        contentView = window.findViewById(android.R.id.content);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        decorView = null;
        contentView = null;
        window = null;
        // contentView is already null at this point, so any stored scroll offset is zeroed without
        // scrolling back.
        hideKeyboard();
    }

    /**
     * Web mode needs this view for input, clear and the finish button, which all call loadUrl on
     * it.
     */
    protected void setWebv(WebView webView) {
        this.webView = webView;
    }

    /**
     * After dispose, guard-backed calls return defaults again, and applyConfig would run in full
     * once more.
     */
    public void dispose() {
        guardLib.dispose();
        ready = false;
    }

    public void setCreateInWeb(boolean fromWeb) {
        this.createInWeb = fromWeb;
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        // Every request, including setSingleLine(false), is forced to single-line.
        super.setSingleLine(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides any system soft keyboard first. When the field already has focus, the popup is
        // shown directly. Otherwise requestFocus triggers onFocusChanged, which shows it.
        // Returning false without calling super skips EditText's own touch handling.
        KeyboardUtil.hideSoftInput(this);

        if (hasFocus()) {
            showKeyboard();                            //弹出键盘
        } else {
            requestFocus();
        }

        return false;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            showKeyboard();                            //弹出键盘
        } else {
            hideKeyboard();
        }
    }

    /**
     * Returns early if the popup is already showing or the activity is finishing. Web mode also
     * needs the content view's window token to be alive. Native mode computes how far the field's
     * bottom lies below the keyboard's top and scrolls the content up by that distance, which
     * hideKeyboard later reverses.
     */
    public synchronized void showKeyboard() {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;                                        //键盘在展示时，直接返回
        }

        Activity activity = (Activity) getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Any exception thrown while showing is swallowed.
        try {
            if (createInWeb) {
                View rootView = activity.getWindow().findViewById(android.R.id.content);
                if (rootView == null || rootView.getWindowToken() == null || !rootView.getWindowToken().isBinderAlive())
                    return;

                // The popup is anchored to the bottom-left of the root view with a 3 px horizontal
                // offset.
                popupWindow.showAtLocation(this.getRootView(), Gravity.BOTTOM | Gravity.LEFT, 3, 0);

            } else {
                if (decorView == null || null == contentView) {
                    return;
                }

                popupWindow.showAtLocation(this.getRootView(), Gravity.BOTTOM | Gravity.LEFT, 3, 0);

                int[] location = new int[2];
                getLocationOnScreen(location);

                // The keyboard is assumed to be 280 dp tall; at density 3 that is 840 px.
                float keyboardLayoutHeight = dpToPx(getContext(), 280);    //键盘的总高度

                Rect frame = new Rect();
                decorView.getWindowVisibleDisplayFrame(frame);  //系统显示的可见区域

                int kbTopIndex = PwdInputEditText.usableHeight - (int) keyboardLayoutHeight;//键盘显示的开始位置（键盘的顶部）

                int pos = location[1] + this.getMeasuredHeight();//输入框的底部位置

                // Example: with usableHeight 1900 and density 3, kbTopIndex is 1900 - 840 = 1060.
                // With the field's bottom at 1300 and frame.top at 75, scrollOffset = 1300 - 75 -
                // 1060 = 165, so the content scrolls up 165 px. A zero or negative result means
                // the field is already visible, and nothing scrolls.
                scrollOffset = (pos - frame.top - kbTopIndex);

                if (scrollOffset > 0) {
                    contentView.scrollBy(0, scrollOffset);
                }
            }
        } catch (Exception e) {

        }
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * realScreenHeight starts as metrics.heightPixels. Reflection then replaces it with
     * getRealHeight on SDK 13 or getRawHeight above 13. If that method is missing, the exception
     * is ignored and the first value stays. usableHeight subtracts the status bar height, which is
     * 0 when it cannot be read.
     */
    private void initDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        density = metrics.density;
        densityDpi = metrics.densityDpi;

        realScreenHeight = screenHeight;
        int sdk = Build.VERSION.SDK_INT;

        try {
            if (sdk == 13) {
                Method mt = display.getClass().getMethod("getRealHeight");
                realScreenHeight = (Integer) mt.invoke(display);
            } else if (sdk > 13) {
                Method mt = display.getClass().getMethod("getRawHeight");
                realScreenHeight = (Integer) mt.invoke(display);
            }
        } catch (Exception ignored) {
        }

        usableHeight = realScreenHeight - getStatusBarHeight(context);

    }

    /**
     * Reads the status_bar_height resource id from the internal dimen class by reflection and
     * converts it to pixels. Any failure prints the stack trace and returns 0.
     */
    public static int getStatusBarHeight(final Context context) {
        Class<?> c;
        Object obj;
        Field field;
        int x;
        int statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * Returns false and does nothing else when the popup is not showing. Otherwise it dismisses
     * the popup, moves the cursor to the end, and scrolls the content back by the offset that
     * showKeyboard applied. The offset is zeroed before scrolling, so a second hide cannot scroll
     * back twice.
     */
    public synchronized boolean hideKeyboard() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            return false;
        }

        if (this != null) {
            this.setSelection(this.length());
        }
        if (scrollOffset > 0) {
            int borderDistance = scrollOffset;
            scrollOffset = 0;
            if (null != contentView) {
                contentView.scrollBy(0, -borderDistance);
            }
        }
        return true;
    }

    protected void setPopWindowTouch(boolean touch) {
        if (popupWindow == null) {
            return;
        }
        // true makes the popup focusable, sets a background drawable and stops outside touches
        // from dismissing it. false makes outside touches dismiss it and the popup unfocusable.
        if (touch) {
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));        //设置键盘的展示背景色
            //点击监听
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
        } else {
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);
        }
    }

    public int getPwdlength() {
        if (!ready) {
            return 0;
        }
        return guardLib.getLength();
    }

    /**
     * Ignores every raw input type change, so callers cannot switch the field's input type this
     * way.
     */
    @Override
    public void setRawInputType(int type) {

    }

    //设置键盘按键乱序
    private void setDisorderKeyBoard(boolean shuffle) {
        keyboard.setShuffleNeeded(shuffle);
    }


    //从键盘接受输入字符串，处理遮罩展示以及传递给kbguard类处理
    @JavascriptInterface
    protected void setKeyBoard(final String text) {

        // Native mode: a character is accepted only while the text is shorter than maxLength. It
        // is pushed to the guard library, and one mask character is inserted at the cursor, so the
        // text length tracks the pushed count. Web mode: the work is posted to the handler, the
        // count caps input at maxLength, and setInput() is called on the page even when the
        // character was dropped.
        if (!createInWeb) {
            if (this.getText().toString().length() < maxLength) {
                appendChar(text);

                int index = getSelectionStart();
                getEditableText().insert(index, maskChar);
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (webInputCount < maxLength) {
                        webInputCount++;
                        guardLib.pushPwdChar(text);
                    }
                    webView.loadUrl("javascript:setInput()");
                    return;
                }
            });
        }
    }

    @JavascriptInterface
    protected void deleteKey() {
        // Native mode deletes only when the cursor is past position 0. It pops one guard-library
        // character and removes the mask character just before the cursor. Web mode pops only
        // while the count is above zero, but always calls deleteInput() on the page.
        if (!createInWeb) {
            if (this.getText().length() > 0) {
                int index = getSelectionStart();
                if (index > 0) {
                    removeChar();
                    getText().delete(index - 1, index);
                }
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (webInputCount > 0) {
                        webInputCount--;
                        guardLib.popPwdChar();
                    }

                    webView.loadUrl("javascript:deleteInput()");
                }
            });
        }
    }

    public void setMinLength(int minLength) {
        if (!ready) {
            return;
        }
        this.guardLib.setMinLength(minLength);
    }

    public void setDictionaryFilter(String dictFilter) {
        if (!ready) {
            return;
        }
        this.guardLib.setDictFilter(dictFilter);
    }

    public int verify() {
        if (!ready) {
            return -1;
        }
        return guardLib.verify();
    }

    public void setKeyboardPosition(int x, int y) {
        keyboard.setKeyboardState(x, y);
    }

    public void setKeyboardBtDownProp(int prop) {
        keyboard.setKeyboardBtDownProp(prop);
    }

    public String getEncResult() throws UnsupportedEncodingException {
        if (!ready) {
            return null;
        }
        return guardLib.getEncResult();
    }

    public void setRegex(String regex) {
        if (!ready) {
            return;
        }
        guardLib.setRegex(regex);
    }

    public int getComplexLevel() {
        if (!ready) {
            return -1;
        }

        return guardLib.getComplexLevel();
    }

    public boolean setLicense(String strName) {
        if (!ready) {
            return false;
        }
        return guardLib.setLicense(strName);
    }

    /**
     * Ignored before applyConfig. Otherwise it stores the mode, zeroes both counters for mode 2,
     * and passes the mode to the guard library.
     */
    public void setAlgorithmMode(int mode) {
        if (!ready) {
            return;
        }
        this.algorithmMode = mode;

        if (mode == 2) {
            algoCounterA = 0;
            algoCounterB = 0;
        }

        guardLib.setAlgorithmMode(mode);
    }

    /**
     * Negative lengths are ignored. All input filters are replaced with a single length filter. It
     * does not check ready, so guardLib must already exist; applyConfig creates it before calling
     * this method.
     */
    public void setMaxLength(int length) {
        if (length < 0) {
            return;
        }
        this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});

        guardLib.setMaxLength(length);
        this.maxLength = length;
    }

    @JavascriptInterface
    public void clear() {
        // Native mode needs ready; it empties the text and resets the guard library. Web mode
        // always calls clearInput() on the page, but resets the count and the library only when
        // something was typed.
        if (!createInWeb) {
            if (!ready) {
                return;
            }

            setText("");
            guardLib.setPwdEidtextClear();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:clearInput()");

                    if (webInputCount > 0) {
                        webInputCount = 0;
                        guardLib.setPwdEidtextClear();
                    }
                    return;
                }
            });
        }
    }

    /**
     * appendChar and removeChar keep the guard library in step with the field's text in native
     * mode, and do nothing before applyConfig.
     */
    private void appendChar(String text) {
        if (!ready) {
            return;
        }
        guardLib.pushPwdChar(text);
    }

    private void removeChar() {
        if (!ready) {
            return;
        }
        guardLib.popPwdChar();
    }

    public long getVersion() {
        if (!ready) {
            return -1;
        }
        return guardLib.getVersion();
    }

    public void setNonce(String value) {
        if (!ready) {
            return;
        }
        guardLib.setNonce(value);
    }

    public String getLastErrorCode() {
        if (!ready) {
            return null;
        }
        return guardLib.getLastErrorCode();
    }

    public String getKbProtocol() {
        if (!ready) {
            return null;
        }
        return guardLib.getKbProtocol();
    }

    public void setIsopenTuchSund(boolean b) {
        keyboard.setIsopenTuchSund(b);
    }

    public void setTouchMusic(int id) {
        keyboard.setTouchMusic(id);
    }

    public void setKeyBoardBg(int i) {
        keyboard.setKeyBoardBg(i);
    }

    /**
     * Wraps the source text so that its length matches the source while each position displays as
     * '●'.
     */
    private class MaskedCharSequence implements CharSequence {
        public MaskedCharSequence(CharSequence s) {
            text = s;
        }

        public int length() {
            return text.length();
        }

        @Override
        public CharSequence subSequence(int iStart, int iEnd) {
            return text.subSequence(iStart, iEnd);
        }

        @Override
        public char charAt(int index) {
            return '●';
        }

        private CharSequence text;
    }
}
