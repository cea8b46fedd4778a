/*
 * Draws a scrollable wheel picker that shows LoopItem labels as if printed on a rotating cylinder.
 * totalOffset holds the scroll in pixels, and onDraw turns it into the centre index plus a sub-row
 * remainder. Each visible row is placed at an angle on a half circle, squeezed by the sine of that
 * angle and split at two divider lines into outer and centre colours; the row that lies fully
 * between the lines becomes selectedIndex. onTouchEvent moves totalOffset while dragging and, on
 * release, computes a snap distance that a FlingTask applies every 10 ms on a single-thread
 * scheduler. The view shuts that scheduler down on detach and recreates it on attach.
 */
package cn.prilafen.android.lib.base.ui.looppicker;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.prilafen.android.lib.base.R;
import cn.prilafen.android.lib.base.common.util.LogUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 可滚动的Widget
 */
public class LoopView extends View {
    /**
     * Fifteen dp converted with the system density, for example 45px at density 3; this value is
     * already in pixels, so it is not scaled again.
     */
    private final static int DEFAULT_TEXT_SIZE = (int) (Resources.getSystem()
            .getDisplayMetrics().density * 15);

    private Context context;
    Handler handler;
    private GestureDetector gestureDetector;
    OnSelectListener listener;
    /**
     * Must be odd so that one row sits exactly in the centre band; even values become 9 in
     * initAttributes and are ignored by setItemsVisibleCount.
     */
    int itemsVisibleCount;
    List<LoopItem> items;
    /**
     * 0 turns truncation off; otherwise labels longer than maxEms characters are cut and end with
     * "…".
     */
    int maxEms = 0;
    /**
     * Multiplier on itemHeight; the distance between row tops is lineSpacing * itemHeight pixels.
     */
    float lineSpacing;
    /**
     * Scroll distance in pixels, growing as the finger moves up; it is not reset by setItems, only
     * by setCurrentPosition.
     */
    int totalOffset;
    /**
     * Signed distance handed to FlingTask to settle the wheel on a row boundary or on a tapped
     * row.
     */
    private int smoothOffset = 0;
    /**
     * Index shown in the centre when totalOffset is 0; -1 means it has not been chosen yet, so
     * computeDimensions picks it.
     */
    int initPosition;
    /**
     * Item Height
     */
    int itemHeight;
    /**
     * Selected Item
     */
    private int selectedIndex;
    int currentIndex;

    private int paddingLeft;
    private int paddingRight;
    /**
     * text
     */
    int textSize;
    int outerTextColor;
    int centerTextColor;
    int dividerColor;
    private float lastTouchY;
    private int loopCount;
    /**
     * Whole rows scrolled, truncated toward zero.
     */
    int loopOffset;
    private Paint centerTextPaint;
    private Paint outerTextPaint;
    private Paint dividerPaint;
    /**
     * view width&height
     */
    int measuredHeight;
    int measuredWidth;
    /**
     * Length of a half circle whose diameter is the view height; the visible rows are spread along
     * this arc.
     */
    int halfCircumference;

    int centerY;
    /**
     * topClipY and bottomClipY bound the centre band, one row pitch high around centerY, where
     * text switches to the centre colour.
     */
    int topClipY;
    int bottomClipY;
    /**
     * Runs FlingTask and SmoothScrollTask on one thread, so only one scroll animation advances at
     * a time.
     */
    ScheduledExecutorService scheduler = Executors
            .newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> scheduledTask;
    /**
     * Time of the last ACTION_DOWN; the release code compares against it to tell a tap from a
     * drag.
     */
    long lastActionTime = 0;


    /**
     * Stored into centerTextPaint only in initPaints; computeTextX reads the current value when
     * centring.
     */
    private float textScale = 1.05f;
    private Rect textBounds = new Rect();
    /**
     * If loop data source
     */
    boolean loop;
    /**
     * item list
     */
    LoopItem[] visibleItems;
    /**
     * Drawn for slots beyond either end of the list when looping is off.
     */
    private LoopItem emptyItem = new LoopItem("");

    public LoopView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        // Values of 1 or less are ignored, so rows never overlap.
        if (lineSpacingMultiplier > 1) {
            this.lineSpacing = lineSpacingMultiplier;
        }
    }


    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
        centerTextPaint.setColor(centerTextColor);
    }


    public void setOuterTextColor(int outerTextColor) {
        this.outerTextColor = outerTextColor;
        outerTextPaint.setColor(outerTextColor);
    }


    public int getItemCount() {
        return items.size();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        dividerPaint.setColor(dividerColor);
    }


    private void initAttributes(Context context, AttributeSet attrs) {

        this.context = context;
        handler = new MessageHandler(this);
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        // Long-press detection is turned off, so holding a finger still does not trigger it.
        gestureDetector.setIsLongpressEnabled(false);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.androidWheelView);

        // A value set in XML is read as dp and converted below, for example 16 at density 2 gives
        // 32px; the default is already in pixels.
        textSize = typedArray.getInteger(
                R.styleable.androidWheelView_awv_textSize,
                DEFAULT_TEXT_SIZE);
        maxEms = typedArray.getInteger(
                R.styleable.androidWheelView_awv_maxEms, 0);
        if (typedArray.hasValue(R.styleable.androidWheelView_awv_textSize)) {
            textSize = (int) (Resources.getSystem().getDisplayMetrics().density * textSize);
        }
        lineSpacing = typedArray.getFloat(
                R.styleable.androidWheelView_awv_lineSpace, 2.0F);
        centerTextColor = typedArray.getInteger(
                R.styleable.androidWheelView_awv_centerTextColor, 0xFF313131);
        outerTextColor = typedArray.getInteger(
                R.styleable.androidWheelView_awv_outerTextColor, 0xFFafafaf);
        dividerColor = typedArray.getInteger(
                R.styleable.androidWheelView_awv_dividerTextColor, 0xFFc5c5c5);

        itemsVisibleCount = typedArray.getInteger(
                R.styleable.androidWheelView_awv_itemsVisibleCount, 9);
        // An even count would leave no single centre row, so it is replaced by 9.
        if (itemsVisibleCount % 2 == 0) {
            itemsVisibleCount = 9;
        }
        loop = typedArray.getBoolean(
                R.styleable.androidWheelView_awv_isLoop, true);
        typedArray.recycle();

        visibleItems = new LoopItem[itemsVisibleCount];
        totalOffset = 0;
        // -1 marks initPosition as unset until computeDimensions has items and a measured size.
        initPosition = -1;
        initPaints();
    }

    public void setItemsVisibleCount(int count) {
        // Even counts are rejected. The new count affects itemHeight only after computeDimensions
        // runs again through onMeasure, setItems or setLoop.
        if (count % 2 == 0) {
            return;
        }
        if (count != itemsVisibleCount) {
            itemsVisibleCount = count;
            visibleItems = new LoopItem[itemsVisibleCount];
        }
    }

    private void initPaints() {
        outerTextPaint = new Paint();
        outerTextPaint.setColor(outerTextColor);
        outerTextPaint.setAntiAlias(true);
        outerTextPaint.setTypeface(Typeface.MONOSPACE);
        outerTextPaint.setTextSize(textSize);

        centerTextPaint = new Paint();
        centerTextPaint.setColor(centerTextColor);
        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setTextScaleX(textScale);
        centerTextPaint.setTypeface(Typeface.MONOSPACE);
        centerTextPaint.setTextSize(textSize);

        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        dividerPaint.setAntiAlias(true);

    }

    /**
     * calculate view size
     */
    private void computeDimensions() {
        // Without items or before measurement, every derived size stays as it was, usually zero.
        if (items == null) {
            return;
        }
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        if (measuredWidth == 0 || measuredHeight == 0) {
            return;
        }

        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        // measuredWidth now ends at the right padding edge; computeTextX centres text between
        // paddingLeft and this edge.
        measuredWidth -= paddingRight;
        centerTextPaint.getTextBounds("星期", 0, 2, textBounds);
        itemHeight = textBounds.height();
        // For a height of 600: halfCircumference is 942. With 9 visible rows and spacing 2,
        // itemHeight is 942 / 16 = 58, so the row pitch is 116.
        halfCircumference = (int) (Math.PI * measuredHeight / 2.0);
        // initital text height
        itemHeight = (int) (halfCircumference / (lineSpacing * (itemsVisibleCount - 1)));
        centerY = measuredHeight / 2;
        // Continuing the example: topClipY = (600 - 116) / 2 = 242 and bottomClipY = 358, a band
        // one pitch high centred on 300.
        topClipY =  (int) ((measuredHeight - lineSpacing * itemHeight) / 2f);
        bottomClipY = (int) ((measuredHeight + lineSpacing * itemHeight) / 2f);
        // Only an unset position is filled in: the middle when looping, for example (10 + 1) / 2 =
        // 5 for 10 items, otherwise 0.
        if (initPosition == -1) {
            if (loop) {
                initPosition = (items.size() + 1) / 2;
            } else {
                initPosition = 0;
            }

        }
        currentIndex = initPosition;
    }


    /**
     * @param scrollType CLICK/FLING/DAGGLE
     */
    void startScroll(ScrollType scrollType) {
        // Cancelling first keeps at most one scroll task scheduled.
        cancelScheduledTask();
        // A settle message that comes after the view has left its window finds the scheduler
        // shut down, and the wheel stays where it is.
        if (scheduler.isShutdown()) {
            return;
        }

        //click or fling
        if (scrollType == ScrollType.FLING || scrollType == ScrollType.DAGGLE) {
            float itemHeight = lineSpacing * this.itemHeight;
            //回推到整数
            smoothOffset = (int) ((totalOffset % itemHeight + itemHeight) % itemHeight);

            // A remainder of 66 is past half of 116, so the wheel moves 50 forward to the next
            // row. A remainder of 30 gives -30, returning to the current row. CLICK keeps the
            // value set by onTouchEvent.
            if ((float) smoothOffset > itemHeight / 2) {
                //往 当前item顶部滚动
                smoothOffset = (int) (itemHeight - smoothOffset);
            } else {
                //往当前item底部滚动
                smoothOffset = -smoothOffset;
            }
        }
        // The first run is immediate, then one run every 10 ms after the previous run ends, until
        // the task is cancelled.
        scheduledTask = scheduler.scheduleWithFixedDelay(
                new FlingTask(this, smoothOffset), 0, 10,
                TimeUnit.MILLISECONDS);
    }

    /**
     * Used for flings; unlike startScroll it schedules even after the scheduler is shut down.
     */
    protected final void startSmoothScroll(float velocityY) {
        cancelScheduledTask();
        scheduledTask = scheduler.scheduleWithFixedDelay(
                new SmoothScrollTask(this, velocityY), 0, 10, TimeUnit.MILLISECONDS);
    }

    public void cancelScheduledTask() {
        // cancel(true) also interrupts the task if it is running.
        if (scheduledTask != null && !scheduledTask.isCancelled()) {
            scheduledTask.cancel(true);
            scheduledTask = null;
        }
    }

    /**
     * 是否开启循环
     *
     * @param cyclic
     */
    public void setLoop(boolean cyclic) {
        // Recomputing sizes does not move an initPosition that is already set, so the centre row
        // is kept.
        this.loop = cyclic;
        computeDimensions();
        invalidate();
    }

    /**
     * Set Text Size
     *
     * @param size dp
     */
    public final void setTextSize(float size) {
        // Sizes of 0 or less are ignored. Row height comes from the view height, so only the glyph
        // size changes.
        if (size > 0.0F) {
            textSize = (int) (context.getResources().getDisplayMetrics().density * size);
            outerTextPaint.setTextSize(textSize);
            centerTextPaint.setTextSize(textSize);
        }
    }

    /**
     * Init position of item
     *
     * @param position
     */
    public final void setInitPosition(int position) {
        // Negative positions become 0. A position past the end, or any position while items is
        // null, is ignored, so call this after setItems.
        if (position < 0) {
            this.initPosition = 0;
        } else if (items != null && items.size() > position) {
            this.initPosition = position;
        }
    }

    public final void setListener(OnSelectListener OnSelectListener) {
        this.listener = OnSelectListener;
    }

    public final void setItems(List<LoopItem> items) {
        this.items = items;
        computeDimensions();
        invalidate();
    }

    public final int getLoopCount() {
        return loopCount;

    }

    public final List<LoopItem> getItems() {
        return items;
    }

    public final int getSelectedItem() {
        // Clamps to a valid index: a negative index or null list gives 0, and an index past the
        // end gives the last one.
        if (selectedIndex < 0 || items == null) {
            return 0;
        }
        return selectedIndex >= items.size() ? Math.max(items.size() - 1, 0) : selectedIndex;
    }

    public final String getSelectedItemValue() {
        LogUtils.debug("getSelectedItem()", getSelectedItem()+"");
        // An empty list yields an empty string; otherwise the label at the clamped selection.
        return items == null || items.isEmpty() ? "" : items.get(getSelectedItem()).label;
    }

    public LoopItem getSelectedData() {
        if (items == null || items.isEmpty()) {
            return null;
        }
        return items.get(getSelectedItem());
    }

    public List<LoopItem> getData() {
        return items;
    }

    protected final void notifyListener() {
        if (listener != null) {
            // The SelectNotifier is posted 200 ms later to the view's message queue; with no
            // listener nothing is posted.
            postDelayed(new SelectNotifier(this), 200L);
        }
    }

    @Override
    public void setScaleX(float scaleX) {
        // Overrides the View method without calling super, so the view itself is not scaled; only
        // textScale changes.
        textScale = scaleX;
    }

    /**
     * 设置当前位置
     *
     * @param index
     */
    public void setCurrentPosition(int index) {
        LogUtils.debug("loopCount", "CurrentPosition  +  " + loopCount);
        if (items == null || items.isEmpty()) {
            return;
        }
        int size = items.size();
        // Requests for the current selection or out of range are ignored. Resetting both offsets
        // makes index the centre row on the next draw, and onDraw then updates selectedIndex.
        if (index >= 0 && index < size && index != selectedIndex) {
            initPosition = index;
            totalOffset = 0;
            smoothOffset = 0;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Example with pitch 116: totalOffset 350 gives 3 rows, and -50 gives 0.
        loopOffset = (int) (((float) totalOffset) / ((float) itemHeight * lineSpacing));
        // 滚动中实际的预选中的item(即经过了中间位置的item) ＝ 开始滚动的item ＋ 滚动的item数
        currentIndex = initPosition + loopOffset % items.size();

        if (!loop) {
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            if (currentIndex > items.size() - 1) {
                currentIndex = items.size() - 1;
            }
        } else {
            if (currentIndex < 0) {
                currentIndex = items.size() + currentIndex;
            }
            if (currentIndex > items.size() - 1) {
                currentIndex = currentIndex - items.size();
            }
        }
        // Sub-row remainder that shifts every row; it keeps the sign of totalOffset, so -50 stays
        // -50.
        int changingY = (int) (totalOffset % (lineSpacing * itemHeight));
        // draw item
        for (int i = 0; i < itemsVisibleCount; i++) {
            // Slot 0 is the top row: with 9 visible rows the slots map to currentIndex - 4 through
            // currentIndex + 4.
            int index = currentIndex - (itemsVisibleCount / 2 - i);
            // 设置内容
            if (loop) {
                // Loops rather than single checks, so lists shorter than the visible count wrap
                // more than once.
                while (index < 0) {
                    index = index + items.size();
                }
                while (index > items.size() - 1) {
                    index = index - items.size();
                }
                visibleItems[i] = items.get(index);
            } else if (index < 0) {
                visibleItems[i] = emptyItem;
            } else if (index > items.size() - 1) {
                visibleItems[i] = emptyItem;
            } else {
                visibleItems[i] = items.get(index);
            }
        }

        for (int k = 0; k < itemsVisibleCount; k++) {
            canvas.save();
            float itemHeight = this.itemHeight * lineSpacing;
           // 绘制的item移动的总高度 减去 滚动的高度 等于要绘制这个原始的item需要移动的距离
            double radian = ((k * itemHeight) - changingY) * Math.PI
                    / halfCircumference;
            //弧度按照360度计算  绘制的item的移动距离超过180度 就不再绘制当前item
            if (radian >= Math.PI || radian <= 0) {
                canvas.restore();
                continue;
            }
            // Top of the row in view pixels: centerY * (1 - cos) minus half a row, so at π/2 a row
            // 58 high starts at 300 - 29 = 271, centred on 300.
            int translateY = (int) (centerY - (Math.cos(radian) * centerY) - (Math
                    .sin(radian) * this.itemHeight / 2d));

            // After translating, the vertical scale by sin(radian) flattens rows toward the top
            // and bottom edges.
            canvas.translate(0.0F, translateY);
            // 有伸缩效果
            canvas.scale(1.0F, (float) Math.sin(radian));

            // A row crossing the top divider is drawn twice: the part above it with the outer
            // paint and the part below it with the centre paint.
            if (translateY
                    <= topClipY
                    && this.itemHeight + translateY >= topClipY) {
                // first is unselect
                canvas.save();
                canvas.clipRect(0, 0, measuredWidth,
                        topClipY - translateY);
                // Truncation keeps the first maxEms characters and appends "…".
                if(maxEms!=0&&visibleItems[k].label.length()>maxEms){
                    String temp=visibleItems[k].label.substring(0,maxEms) + "…";
                    canvas.drawText(temp,
                            computeTextX(temp,outerTextPaint,textBounds),
                            this.itemHeight, outerTextPaint);
                }else{
                    canvas.drawText(visibleItems[k].label,computeTextX(visibleItems[k].label,outerTextPaint,textBounds),
                            this.itemHeight, outerTextPaint);
                }
                canvas.restore();
                canvas.save();
                canvas.clipRect(0, topClipY - translateY,
                        measuredWidth, (int) itemHeight);
                if(maxEms!=0&&visibleItems[k].label.length()>maxEms){
                    String temp=visibleItems[k].label.substring(0,maxEms) + "…";
                    canvas.drawText(temp, computeTextX(temp, centerTextPaint, textBounds), this.itemHeight, centerTextPaint);
                }else{
                    canvas.drawText(visibleItems[k].label,
                            computeTextX(visibleItems[k].label,centerTextPaint,textBounds), this.itemHeight,
                            centerTextPaint);
                }
                canvas.restore();
            } else if (translateY
                    <= bottomClipY
                    && this.itemHeight + translateY >= bottomClipY) {
                // Mirror of the top case: the part above the bottom divider is drawn with the
                // centre paint and the part below it with the outer paint.
                canvas.save();
                canvas.clipRect(0, 0, measuredWidth,
                        bottomClipY - translateY);
                if(maxEms!=0&&visibleItems[k].label.length()>maxEms){
                    String temp=visibleItems[k].label.substring(0,maxEms) + "…";
                    canvas.drawText(temp, computeTextX(temp, centerTextPaint, textBounds), this.itemHeight, centerTextPaint);
                }else{
                    canvas.drawText(visibleItems[k].label,computeTextX(visibleItems[k].label,centerTextPaint,textBounds), this.itemHeight,
                            centerTextPaint);
                }
                canvas.restore();
                canvas.save();
                canvas.clipRect(0, bottomClipY - translateY,
                        measuredWidth, (int) itemHeight);
                if(maxEms!=0&&visibleItems[k].label.length()>maxEms){
                    String temp=visibleItems[k].label.substring(0,maxEms) + "…";
                    canvas.drawText(temp, computeTextX(temp, outerTextPaint, textBounds), this.itemHeight, outerTextPaint);
                }else{
                    canvas.drawText(visibleItems[k].label,
                            computeTextX(visibleItems[k].label,outerTextPaint,textBounds), this.itemHeight,
                            outerTextPaint);
                }
                canvas.restore();
            } else if (translateY >= topClipY
                    && this.itemHeight + translateY <= bottomClipY) {
                // Center item is selected
                canvas.clipRect(0, 0, measuredWidth, (int) itemHeight);
               if(maxEms!=0&&visibleItems[k].label.length()>maxEms){
                   String temp=visibleItems[k].label.substring(0,maxEms) + "…";
                   canvas.drawText(temp,
                           computeTextX(temp,centerTextPaint,textBounds),
                           this.itemHeight, centerTextPaint);
               }else{
                   canvas.drawText(visibleItems[k].label, computeTextX(visibleItems[k].label, centerTextPaint, textBounds), this.itemHeight, centerTextPaint);
               }
                // Only a row lying wholly inside the band updates selectedIndex; indexOf gives the
                // first matching list position. While a row straddles a divider the previous value
                // stays.
                selectedIndex = items.indexOf(visibleItems[k]);
            } else {
                // Rows away from both dividers are drawn entirely with the outer paint.
                canvas.clipRect(0, 0, measuredWidth, (int) itemHeight);
              if(maxEms!=0&&visibleItems[k].label.length()>maxEms){
                  String temp=visibleItems[k].label.substring(0,maxEms) + "…";
                  canvas.drawText(temp, computeTextX(temp, outerTextPaint, textBounds), this.itemHeight, outerTextPaint);
              }else{
                  canvas.drawText(visibleItems[k].label, computeTextX(visibleItems[k].label, outerTextPaint, textBounds), this.itemHeight, outerTextPaint);
              }

            }
            // Undoes the save made at the start of the iteration, including the skip path, so each
            // row starts from an untransformed canvas.
            canvas.restore();
        }
    }

    /**
     * Returns the x coordinate that centers the scaled text horizontally.
     */
    private int computeTextX(final String text, final Paint textPaint, Rect rect) {
        // An empty label measures zero characters, which puts it at the middle of the free width.
        textPaint.getTextBounds(text, 0, TextUtils.isEmpty(text) ? 0 : text.length(), rect);
        final int drawTextWidth = (int) (rect.width() * textScale);
        // Width 400 with 20px padding on each side gives measuredWidth 380; text 100 wide scaled
        // to 105 starts at (380 - 20 - 105) / 2 + 20 = 147.
        return (measuredWidth - paddingLeft - drawTextWidth) / 2 + paddingLeft;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Derived sizes are refreshed on every measure pass, which also applies count or loop
        // changes.
        computeDimensions();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view that was detached and then reattached gets a new scheduler, because the old one
        // was shut down.
        if (scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the running task and shuts the scheduler down, interrupting its thread;
        // startScroll then returns early until reattach.
        cancelScheduledTask();
        scheduler.shutdownNow();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so flings are recognised; its result decides
        // whether the release snaps here.
        boolean eventConsumed = gestureDetector.onTouchEvent(event);
        float itemHeight = lineSpacing * this.itemHeight;
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Touch-down stops any scrolling, records the time for tap detection and keeps
                // parents from taking over the gesture.
                lastActionTime = System.currentTimeMillis();
                cancelScheduledTask();
                lastTouchY = event.getRawY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves up, which scrolls toward later items.
                float dy = lastTouchY - event.getRawY();
                lastTouchY = event.getRawY();
                totalOffset = (int) (totalOffset + dy);
                //是否循环加载
                if (!loop) {
                    // Without looping the offset stays within the list. With 10 items,
                    // initPosition 0 and pitch 116 the range is 0 to 1044.
                    float top = -initPosition * itemHeight;
                    float bottom;
                    if (items == null) {
                        bottom = 0;
                    } else {
                        bottom = (items.size() - 1 - initPosition) * itemHeight;
                    }

                    if (totalOffset < top) {
                        //上滚动距离超过了初始位置的高度
                        totalOffset = (int) top;
                    } else if (totalOffset > bottom) {
                        //下滚动距离超过了  item 总数的高度
                        totalOffset = (int) bottom;
                    }
                }
                break;

            default:
                // Covers ACTION_UP, ACTION_CANCEL and any other action, but only when the detector
                // did not consume the event.
                if (!eventConsumed) {
                    float y = event.getY();
                    // Arc length from the top of the circle to the touch point: y = 0 gives 0, and
                    // y = centerY gives about 1.57 * centerY.
                    double L = Math.acos((centerY - y) / centerY) * centerY;
                    // Rounds to the row under the finger. With centerY 300 and a tap at 300, L is
                    // 471 and (471 + 58) / 116 gives 4, the centre row, so the wheel only settles.
                    int circlePosition = (int) ((L + itemHeight / 2) / itemHeight);

                    float extraOffset = (totalOffset % itemHeight + itemHeight) % itemHeight;
                    // 校正偏移 view 中间位置
                    smoothOffset = (int) ((circlePosition - itemsVisibleCount / 2) * itemHeight - extraOffset);
                    //区分点击和拖动的时间
                    if (System.currentTimeMillis() - lastActionTime > 120) {
                        startScroll(ScrollType.DAGGLE);
                    } else {
                        startScroll(ScrollType.CLICK);
                    }
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Redraws after every event and always returns true, so the view keeps receiving the whole
        // gesture.
        invalidate();
        return true;
    }

    /**
     * CLICK uses the offset computed from the tap; FLING and DAGGLE recompute the snap to the
     * nearest row.
     */
    public enum ScrollType {
        CLICK, FLING, DAGGLE
    }


}
