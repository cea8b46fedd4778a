/*
 * Shows the items of a list one at a time, each as its toString() text, and switches to the next
 * item with an animation every 5 seconds. setData shows the first item at once and starts a chain
 * of delayed handler messages. Each message calls next() and then schedules the following one. The
 * handler holds the view only through a weak reference, so pending messages don't keep it from
 * being collected. A click reports the index currently shown to the registered listener.
 */
package com.prilafen.hhmall.wiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.prilafen.hhmall.R;
import com.prilafen.hhmall.utils.AppUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 垂直滚动的TextView
 */
@NBSInstrumented
public class VerticalTextView extends TextSwitcher implements View.OnClickListener, ViewSwitcher.ViewFactory {

  /**
   * 计时器消息标志
   */
  private static final int MSG_AUTO_SCROLL = 0;
  /**
   * Clears the pending auto-scroll message and sets mIsRunning to false, which ends the scroll
   * chain.
   */
  private static final int MSG_STOP_SCROLL = 1;

  /**
   * 控件文字大小
   */
  private float mTextSize = 12;
  /**
   * 控件文字颜色，默认0xff222222
   */
  private int mTextColor = 0xff222222;
  /**
   * 控件文字行数，默认单行文字
   */
  private int mTextLines = 1;
  /**
   * 控件文字对齐方式，默认左对齐
   */
  private int mTextGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

  private Animation animIn;
  private Animation animOut;
  private List<? extends Object> data;
  private boolean mIsRunning = false;
  /**
   * Index of the item on screen. It stays -1 until setData receives a non-empty list, and onClick
   * passes it to the listener as-is.
   */
  private int pos = -1;
  private static final int SCROLL_INTERVAL = 5000;
  private RunningHandler mHandler = new RunningHandler(this);

  public float getmTextSize() {
    return mTextSize;
  }

  /**
   * setFactory has already built the switcher's child views in the constructor, so this setter and
   * setmTextColor don't restyle text views that already exist.
   */
  public void setmTextSize(float mTextSize) {
    this.mTextSize = mTextSize;
  }

  public int getmTextColor() {
    return mTextColor;
  }

  public void setmTextColor(int mTextColor) {
    this.mTextColor = mTextColor;
  }

  public VerticalTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Attribute indexes follow the order of R.styleable.VerticalTextView: 0 is color, 1 is
    // gravity, 2 is size. If the color attribute is absent, the color becomes 0 rather than the
    // field's initial value.
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VerticalTextView);
    mTextColor = array.getColor(R.styleable.VerticalTextView_vtv_textColor, 0);
    mTextSize = array.getDimension(R.styleable.VerticalTextView_vtv_textSize, 12);
    mTextGravity = array.getInt(R.styleable.VerticalTextView_vtv_textGravity, Gravity.CENTER_VERTICAL | Gravity.LEFT);

    // setFactory calls makeView right away to create the switcher's views, so the attribute fields
    // must be read before this call.
    setFactory(this);
    animIn = AnimationUtils.loadAnimation(context, R.anim.anim_text_in);
    animOut = AnimationUtils.loadAnimation(context, R.anim.anim_text_out);
    setInAnimation(animIn);
    setOutAnimation(animOut);

    setOnClickListener(this);
    //回收
    array.recycle();
  }

  public VerticalTextView(Context context) {
    this(context, null);
  }


  private OnItemClickListener mListener;

  public interface OnItemClickListener {
    void onItemClick(int position);
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.mListener = listener;
  }


  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    if (data == null || data.isEmpty()) {
      NBSActionInstrumentation.onClickEventExit();
      return;
    }
    if (null != mListener) {
      mListener.onItemClick(pos);
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  public void setData(List<? extends Object> data) {
    this.data = data;
    if (this.data != null && !this.data.isEmpty()) {
      pos = 0;
      mIsRunning = true;
      // setCurrentText changes the text without running the in and out animations.
      setCurrentText(this.data.get(0).toString());
    }
    // Each call schedules a message, even for an empty list. When the first message is handled it
    // removes any others that are pending, so repeated calls still leave only one running chain.
    mHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, SCROLL_INTERVAL);
  }

  public void next() {
    int size = data != null ? data.size() : 0;
    // With a single item the text never changes. With 3 items and pos 2, (2 + 1) % 3 wraps pos
    // back to 0.
    if (size > 1) {
      pos = (pos + 1) % size;
      String msg = data.get(pos).toString();
      Log.e("scroll", "pos : " + pos);
      // setText, unlike setCurrentText, plays animIn and animOut.
      setText(msg);
    }
  }

  private static class RunningHandler extends Handler {

    private WeakReference<VerticalTextView> view;

    public RunningHandler(VerticalTextView view) {
      this.view = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_AUTO_SCROLL:
          // Drops any duplicate auto-scroll messages so that at most one stays queued.
          removeMessages(MSG_AUTO_SCROLL);
          // Once the view has been collected, no new message is sent and the chain ends.
          if (view.get() != null) {
            view.get().next();
            sendEmptyMessageDelayed(MSG_AUTO_SCROLL, SCROLL_INTERVAL);
          }
          break;
        case MSG_STOP_SCROLL:
          removeMessages(MSG_AUTO_SCROLL);
          if (view.get() != null) {
            view.get().mIsRunning = false;
          }
          break;
      }
    }
  }

  @Override
  public View makeView() {
    TextView t = new TextView(getContext());
    // mTextSize holds a pixel value from getDimension, and setTextSize reads its argument in
    // scaled pixels, so the value goes through AppUtils.pxToDp first.
    t.setTextSize(AppUtils.pxToDp(getContext(), getmTextSize()));
    t.setMaxLines(mTextLines);
    t.setTextColor(getmTextColor()); //通过xml设置文字颜色
    t.setEllipsize(TextUtils.TruncateAt.END);
    t.setGravity(mTextGravity);
    t.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return t;
  }

}
