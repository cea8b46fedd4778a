/*
 * Rotates through the hot words in a SearchKeyOutput, showing one at a time in this TextSwitcher
 * with in and out animations and advancing every five seconds through delayed handler messages.
 * Callers supply words with updateDataSet, start the rotation with resume and stop it with pause.
 * Three flags tie these together: whether resume was called, whether a delayed message loop is
 * running, and whether new data means the index must restart. getCurrentHotWord returns the word
 * last shown.
 */
package cn.prilafen.android.stages_search.customview;

import android.content.Context;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.prilafen.android.lib.base.common.handler.BaseHandler;
import cn.prilafen.android.stages_search.R2;
import cn.prilafen.android.stages_search.model.SearchKeyOutput;
import cn.prilafen.android.stages_search.utils.DimenUtil;

/**
 * 首页热词推荐
 */
public class HomeHotWordSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory {
  private static final int MSG_HOT_WORD_SWITCH = 1;
  /**
   * 5000 ms between word changes.
   */
  private static final int INTERVAL_HOT_WORD_SWITCH = 5 * 1000;

  private boolean mResumed; //是否已经调用过resume
  private boolean mPolling; //是否正在轮播中
  /**
   * Set by updateDataSet so the next switch starts again from the first word of the new list.
   */
  private boolean mDataSetInvalid; //数据集是否已经失效

  /**
   * Starts at -1 so the first increment yields index 0.
   */
  private int mIndex; //已经轮播的index
  private int mTextColor;
  private SearchKeyOutput mHotWordOutput;
  private SearchKeyOutput.HotWordBean mCurrentHotWord;
  private Context mContext;
  private BFTabHomeActivityHandler mHandler = new BFTabHomeActivityHandler(this);

  private static class BFTabHomeActivityHandler extends BaseHandler<HomeHotWordSwitcher> {
    public BFTabHomeActivityHandler(HomeHotWordSwitcher switcher) {
      super(switcher);
    }

    /**
     * Each timed message shows the next word, and startSwitch queues the following message, which
     * keeps the loop going.
     */
    @Override public void handle(HomeHotWordSwitcher switcher, Message msg) {
      if (msg.what == MSG_HOT_WORD_SWITCH) {
        switcher.startSwitch();
      }
    }
  }

  public HomeHotWordSwitcher(Context context) {
    this(context, null);
  }

  public HomeHotWordSwitcher(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    init();
  }

  private void init() {
    mResumed = false;
    mPolling = false;
    mDataSetInvalid = false;
    mIndex = -1;
    // makeView reads this colour when it builds each TextView.
    mTextColor = getResources().getColor(R2.color.stages_color_999999);
    // ViewSwitcher.setFactory builds its two child views at once through makeView, so the colour
    // must be set before this call.
    setFactory(this);
    setIOAnimation();
  }

  private void setIOAnimation() {
    setInAnimation(AnimationUtils.loadAnimation(mContext, R2.anim.hh_anim_in));
    setOutAnimation(AnimationUtils.loadAnimation(mContext, R2.anim.hh_anim_out));
  }

  /**
   * When there are no words it clears mPolling and queues nothing, so the loop ends until resume
   * or updateDataSet calls it again.
   */
  private void startSwitch() {
    if (mHotWordOutput == null || mHotWordOutput.inputSearchWordList == null
        || mHotWordOutput.inputSearchWordList.size() == 0) {
      mPolling = false;
      return;
    }

    if (mDataSetInvalid) {
      mIndex = -1;
      mDataSetInvalid = false;
    }

    // With 3 words and mIndex 2, (2 + 1) % 3 = 0 wraps back to the first word; after a reset to -1
    // it also gives 0.
    mIndex = (mIndex + 1) % mHotWordOutput.inputSearchWordList.size();
    mCurrentHotWord = mHotWordOutput.inputSearchWordList.get(mIndex);
    setText(mCurrentHotWord.displayWord());

    mPolling = true;
    mHandler.sendEmptyMessageDelayed(MSG_HOT_WORD_SWITCH, INTERVAL_HOT_WORD_SWITCH);
  }

  private void stopSwitch() {
    // Dropping the queued message stops the loop, because only that message leads to the next
    // switch.
    mHandler.removeMessages(MSG_HOT_WORD_SWITCH);
    mPolling = false;
  }

  @Override public View makeView() {
    TextView textView = new TextView(mContext);
    // 12sp is converted to pixels so the text size follows the user's font scale.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.sp2px(getContext(), 12));
    textView.setTextColor(mTextColor);
    textView.setEllipsize(TextUtils.TruncateAt.END);

    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER_VERTICAL;
    textView.setLayoutParams(layoutParams);

    return textView;
  }

  public void setTextColor(@ColorInt int textColor) {
    // Only stored; the TextViews already built in init keep their colour.
    mTextColor = textColor;
  }

  /**
   * Null or empty output is ignored, so the current words stay in use. If the view is resumed but
   * no loop is running, the rotation starts at once; otherwise the running loop picks up the new
   * list on its next tick.
   */
  public void updateDataSet(SearchKeyOutput output) {
    if (output == null || output.inputSearchWordList == null
        || output.inputSearchWordList.size() == 0) {
      return;
    }
    this.mHotWordOutput = output;
    mDataSetInvalid = true;
    if (mResumed && !mPolling) {
      startSwitch();
    }
  }

  public void resume() {
    mResumed = true;
    startSwitch();
  }

  public void pause() {
    stopSwitch();
    this.mResumed = false;
  }

  /**
   * Null until the first word has been shown.
   */
  public SearchKeyOutput.HotWordBean getCurrentHotWord() {
    return mCurrentHotWord;
  }
}
