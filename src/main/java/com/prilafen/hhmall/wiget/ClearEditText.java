/*
 * Extends an edit text with a tap-to-clear icon on the right and live digit grouping. A text
 * watcher added in init shows the icon only while the field has focus and holds text. It then cuts
 * input to mMaxLength and hands it to show, which rewrites the text with spaces and moves the
 * cursor to the end. Because show calls setText, which fires the watcher again, the isRun flag
 * makes that nested pass return at once. A touch released over the icon empties the field and
 * notifies the listener.
 */
package com.prilafen.hhmall.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prilafen.hhmall.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    /**
     * Picks the branch show takes: true regroups the characters with spaces, false writes the text
     * back unchanged.
     */
    public boolean showType = true; // true:电话号码和银行卡号格式(加空格)
    /**
     * Only read when showType is true; off by default, so grouping in fours starts at the first
     * character.
     */
    public boolean showMobileType; // true: 前3位后加空格，之后每4位加空格；false：每4位加空格

    /**
     * Set just before show calls setText, so the watcher callback that setText triggers returns
     * once and clears it again.
     */
    private boolean isRun = false;
    private String inputStr = "";
    /**
     * Zero means no limit; otherwise onTextChanged cuts longer text to this many characters,
     * spaces included, before formatting.
     */
    public int mMaxLength;


    /**
     * 删除键的图片
     */
    private Drawable mClearDrawable;

    /**
     * 控件是否获得焦点
     */
    private boolean hasFoucs;

    /**
     * Both shorter constructors end in the three-argument one, which runs init.
     */
    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        //这里构造方法也很重要，不加这个很多属性不能再XML里面定义
        this(context, attrs, android.R.attr.editTextStyle);
    }

    //接口回调
    private OnCleanPassGuardDataListener mOnCleanPassGuardDataListener;

    public void setOnCleanPassGuardDataListener(OnCleanPassGuardDataListener onCleanPassGuardDataListener) {
        mOnCleanPassGuardDataListener = onCleanPassGuardDataListener;
    }

    public interface OnCleanPassGuardDataListener {
        public void passGuardDataClean();
    }

    /**
     * Takes the right-hand compound drawable from XML, or the built-in clear icon if there is
     * none, and wires the focus and text listeners.
     */
    private void init() {
        mClearDrawable = this.getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.icon_circle_clear);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
        // would have zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Pixel padding that replaces any padding given in XML.
        setPadding(20, 0, 40, 0);
        setClearIconVisible(false);
        // The view is its own focus listener; calling setOnFocusChangeListener from outside
        // replaces it, and the icon then stops following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
                if (hasFoucs) {
                    setClearIconVisible(text.length() > 0);
                }
                // 限制字符串的长度
                CharSequence charSequence = text;
                // Example: with mMaxLength 11, a 12-character text goes on as its first 11
                // characters, and show writes that shorter text back.
                if (mMaxLength != 0 && mMaxLength < text.length()) {
                    charSequence = text.subSequence(0, mMaxLength);
                }
                //格式化手机号
                show(charSequence);
            }
        });
    }

    /**
     * 每当监听到textView 的文字改变时，就调用此方法
     */
    private void show(CharSequence text) {
        if (showType) {
            if ((isRun)) {// 此处这句代码对于中文输入时多次回调的判断，返回一次true后就变false
                isRun = false;
                return;
            }
            // Set before setText, whose nested watcher call hits the branch above and returns.
            isRun = true;
            inputStr = "";
            String str = text.toString().replace(" ", "");// 先将全部空格去除
            int index = 0;
            // Mobile grouping takes three characters first: 12345678901 becomes "123 " plus groups
            // of four, giving "123 4567 8901". With three or fewer characters, index falls back to
            // 0.
            if (showMobileType) {
                index = 3;
                if (index < str.length()) {
                    inputStr = inputStr + str.substring(0, index) + " ";// 增加前3位和第一个空格
                } else {
                    index = 0;
                }
            }
            // A group gets a trailing space only if more characters follow it, so 12345678 becomes
            // "1234 5678" and 1234567890 becomes "1234 5678 90".
            while (index + 4 < str.length()) {
                inputStr = inputStr + str.substring(index, index + 4) + " ";// 每隔4位插入一个空格
                index += 4;
            }
            inputStr = inputStr + str.substring(index, str.length());
            setText(inputStr);
            setSelection(getText().toString().length());// 移动光标至最后
        } else {
            if (isRun) {// 此处这句代码对于中文输入时多次回调的判断，返回一次true后就变false
                isRun = false;
                return;
            }
            isRun = true;
            setText(text.toString());
            setSelection(getText().toString().length());// 移动光标至最后
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a left drawable and no text, the canvas is shifted so the hint and that drawable
        // sit centred together; with text, it only shifts by the drawable padding.
        Drawable[] drawables = getCompoundDrawables();
        if (null != drawables) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                if (TextUtils.isEmpty(getText().toString())) {
                    float textWidth = getPaint().measureText(getHint() == null ? "" : getHint().toString());
                    int drawablePadding = getCompoundDrawablePadding();
                    // Example: width 600, hint 200, drawable 40 and padding 10 give a body of 250
                    // and a shift of (600-250)/2 - 5 = 170.
                    float bodyWidth = textWidth + drawableLeft.getIntrinsicWidth()
                            + drawablePadding;
                    canvas.translate((getWidth() - bodyWidth) / 2 - drawablePadding / 2, 0);
                } else {
                    canvas.translate(getCompoundDrawablePadding(), 0);
                }
            }
        }
        super.onDraw(canvas);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 当手指抬起的时候
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area covers the icon and its drawable padding: from width minus total right
        // padding to width minus plain right padding.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable drawable = getCompoundDrawables()[2];
            //如果右边没有图片，不再处理
            if (drawable == null)
                return super.onTouchEvent(event);
            //点击位置在清除图标范围内时清空
            if (event.getX() > getWidth()
                    - getTotalPaddingRight()
                    && (event.getX() < ((getWidth() - getPaddingRight())))) {
                this.setText("");
                if (mOnCleanPassGuardDataListener != null) {
                    mOnCleanPassGuardDataListener.passGuardDataClean();
                }
            }
        }
        // Every path passes the event on, so normal cursor handling still runs after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，输入长度为0隐藏，不为0显示
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏
     *
     * @param visible
     */
    protected void setClearIconVisible(boolean visible) {
        // Only the right slot changes; the other three drawables are read back and kept.
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setShowMobileType(boolean showMobileType) {
        this.showMobileType = showMobileType;

    }

    /**
     * Takes effect on the next text change; the current text is not cut again.
     */
    public void setMaxLength(int maxLength) {
        this.mMaxLength = maxLength;
    }

    public void setShowType(boolean showType){
        this.showType = showType;
    }
}
