/*
 * Builds and drives a four-row keyboard inside a SafeKeyBoardView. On the first show it inflates
 * the layout and lets subclasses fill each row, usually through inflateRow and addCell, before
 * creating the delete-repeat runnable and the preview popup. Every key cell gets listeners that
 * either send its code to InputHelper, switch keyboardView.keyBoardType, or call performDone on
 * the attached SafeEditText. Pressing a non-control key shows a popup above it, placed from the
 * key's screen position and corrected by how far the visible window bottom has moved since the
 * baseline recorded in show. A single handler serves both the delayed dismissal and its
 * cancellation in showPreview.
 */
package com.prilafen.keyboard.ui

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.prilafen.keyboard.R
import com.prilafen.keyboard.edittext.SafeEditText
import com.prilafen.keyboard.input.InputHelper
import com.prilafen.keyboard.key.KeyBoardType
import com.prilafen.keyboard.key.KeyCodes
import com.prilafen.keyboard.model.Cell
import com.prilafen.keyboard.model.KeyCell
import com.prilafen.keyboard.model.KeyPreviewConfig
import com.prilafen.keyboard.model.SearchContract
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

abstract class KeyboardPanel(
    val context: Context,
    private val keyboardView: SafeKeyBoardView
) : SearchContract {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val previewPopup: PopupWindow = PopupWindow(context)
    /**
     * Assigned only in createDeleteRunnable during the first inflation; the delete key's listeners
     * read it at event time, after that assignment.
     */
    private lateinit var deleteRunnable: Runnable
    private lateinit var previewText: TextView
    private lateinit var row1st: LinearLayout
    private lateinit var row2nd: LinearLayout
    private lateinit var row3rd: LinearLayout
    private lateinit var row4th: LinearLayout
    /**
     * Bound to the Looper of the thread that constructs the panel; it carries only preview-dismiss
     * tasks, so clearing all its messages cancels every pending dismissal.
     */
    private val handler: Handler = Handler()

    private var keyboardRoot: LinearLayout? = null

    /**
     * Both fields stay 0 until the delayed task in show runs, and getKeyboardShift treats 0 as "no
     * baseline yet".
     */
    private var lastKeyboardY: Int = 0 // 记录最后一次展示键盘时的位置
    private var lastWindowBottom: Int = 0 // 记录最后一次展示键盘时的window bottom

    /**
     * Fallback width for cells whose kind has no style; the !! and the cast throw at construction
     * if entry 1 is missing or is not a Float.
     */
    private val defaultPreviewWidth: Float = KeyPreviewConfig.styles()[1]!!.second as Float

    private val popupParent = ViewUtils.rootView(context)

    /**
     * Only the first call inflates; later calls just make the existing root visible again.
     */
    override fun show() {
        if (keyboardRoot == null) {
            inflateKeyboard(keyboardView)
        }
        keyboardRoot?.apply { visibility = View.VISIBLE }

        // After a 50 ms delay, records the keyboard view's screen Y and the visible frame bottom
        // as the baseline for getKeyboardShift; each show refreshes it.
        keyboardView.postDelayed({
            val location = intArrayOf(0, 0)
            keyboardView.getLocationOnScreen(location)
            lastKeyboardY = location[1]

            val rect = Rect()
            ViewUtils.rootView(context).getWindowVisibleDisplayFrame(rect)
            lastWindowBottom = rect.bottom
        }, 50L)
    }

    /**
     * The preview is dismissed at once rather than through the delayed path. GONE removes the root
     * from layout while keeping its views for the next show.
     */
    override fun hide() {
        if (previewPopup.isShowing) {
            previewPopup.dismiss()
        }
        keyboardRoot?.run { visibility = View.GONE }
    }

    /**
     * Order matters: the row fields must be assigned before the inflateRow calls, because their
     * default arguments read those lateinit fields, and onViewsReady runs only after all four rows
     * are filled.
     */
    private fun inflateKeyboard(parent: SafeKeyBoardView) {
        keyboardRoot = inflater.inflate(R.layout.qwerty_layout, parent, false) as LinearLayout
        parent.addView(keyboardRoot)
        row1st = ViewUtils.findView(keyboardRoot!!, R.id.row_1st) as LinearLayout
        row2nd = ViewUtils.findView(keyboardRoot!!, R.id.row_2nd) as LinearLayout
        row3rd = ViewUtils.findView(keyboardRoot!!, R.id.row_3rd) as LinearLayout
        row4th = ViewUtils.findView(keyboardRoot!!, R.id.row_4th) as LinearLayout
        inflateRow1st()
        inflateRow2nd()
        inflateRow3rd()
        inflateRow4th()
        onViewsReady()
        createDeleteRunnable()
        createPreviewPopup()
    }

    /**
     * The defaults are evaluated at call time, so calling these before inflateKeyboard assigns the
     * rows throws UninitializedPropertyAccessException.
     */
    protected abstract fun inflateRow1st(layout: LinearLayout = this.row1st)
    protected abstract fun inflateRow2nd(layout: LinearLayout = this.row2nd)
    protected abstract fun inflateRow3rd(layout: LinearLayout = this.row3rd)
    protected abstract fun inflateRow4th(layout: LinearLayout = this.row4th)

    /**
     * maxSize is compared with the index, so it should be the last index: with 10 codes and
     * maxSize 9, index 0 is START, 1 to 8 are MIDDLE and 9 is END.
     */
    fun List<Int>.inflateRow(maxSize: Int, parent: LinearLayout) {
        forEachIndexed { index, item ->
            val type = getCellType(index, maxSize)
            addCell(KeyCell(item, type = type), parent)
        }
    }

    /**
     * Index 0 is checked first, so a one-cell row with maxSize 0 gets START, not END.
     */
    protected fun getCellType(index: Int, maxSize: Int) : Int {
        return when (index) {
            0 -> CELL_TYPE_START
            maxSize -> CELL_TYPE_END
            else -> CELL_TYPE_MIDDLE
        }
    }

    protected open fun onViewsReady() {}

    private fun createDeleteRunnable() {
        // repeats the delete key while it is held down
        deleteRunnable = Runnable {
            InputHelper.inputKey(keyboardView.attachEditText, 16385)
            keyboardRoot?.postDelayed(deleteRunnable, 60L)
        }
    }

    private fun createPreviewPopup() {
        previewText = inflater.inflate(R.layout.key_preview_layout,
            ViewUtils.rootView(context) as ViewGroup, false) as TextView
        previewPopup.width = ViewGroup.LayoutParams.WRAP_CONTENT
        previewPopup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        previewPopup.contentView = previewText
        previewPopup.setBackgroundDrawable(null)
        // A non-touchable popup lets touches pass through to the keys underneath.
        previewPopup.isTouchable = false
    }

    /**
     * The cell is added before its params are changed; width 0 with a weight makes cells share the
     * row width, e.g. weights 1, 1 and 2 get a quarter, a quarter and a half.
     */
    protected fun addCell(cell: KeyCell, parent: LinearLayout, weight : Float = 1f) : View {
        val cellView = inflater.inflate(R.layout.qwerty_item_layout, parent, false)
        parent.addView(cellView)

        (cellView.layoutParams as LinearLayout.LayoutParams).let {
            it.width = 0
            it.weight = weight
            // Reassigning the same params object makes the view request layout with the new width
            // and weight.
            cellView.layoutParams = cellView.layoutParams as LinearLayout.LayoutParams
        }

        // A background of 0 keeps the one from qwerty_item_layout.
        if (cell.background != 0) {
            cellView.setBackgroundResource(cell.background)
        }

        // Icon keys are bound by bindSpecialKey; bindTextKey sets a label only when that returns
        // false.
        val ret = bindSpecialKey(cell, cellView)
        if (!ret) {
            bindTextKey(cell, cellView)
        }

        cellView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // Clicks do nothing while no SafeEditText is attached.
                keyboardView.attachEditText?.let { editText: SafeEditText ->
                    when (val code = cell.code) {
                        // 16388 to 16390 switch the layout, 16391 is swallowed and 16392 calls
                        // performDone; any other code, including 16385, goes to
                        // InputHelper.inputKey.
                        16388 -> keyboardView.keyBoardType = KeyBoardType.NUMBER_SYMBOL
                        16389 -> keyboardView.keyBoardType = KeyBoardType.ENGLISH
                        16390 -> keyboardView.keyBoardType = KeyBoardType.SYMBOL
                        16391 -> {
                            // no action for this key
                        }
                        16392 -> editText.performDone()
                        else -> InputHelper.inputKey(editText, code)
                    }
                }
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        // Returning false leaves the event unconsumed, so click and long-click handling still run
        // after this listener.
        cellView.setOnTouchListener(View.OnTouchListener{ v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!KeyCodes.isControlKey(cell.code)) {
                        showPreview(cell, v)
                    }
                }
                // Release and cancel both schedule the preview dismissal; for 16385 they also stop
                // the repeating delete.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    dismissPreviewDelayed()
                    if (cell.code == 16385) {
                        v.removeCallbacks(deleteRunnable)
                    }
                }
            }
            return@OnTouchListener false
        })

        if (cell.code == 16385) {
            // Only 16385 repeats on long press. Returning post's result, true when queued, marks
            // the long press handled, so no extra click fires on release.
            cellView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(view: View): Boolean {
                    NBSActionInstrumentation.onLongClickEventEnter(view, this)
                    val post = view.post(deleteRunnable)
                    NBSActionInstrumentation.onLongClickEventExit()
                    return post
                }
            })
        }

        return cellView
    }

    /**
     * Any pending delayed dismissal is cancelled and a showing popup is closed before the new one
     * opens, so quick successive presses never leave a stale preview.
     */
    private fun showPreview(cell: KeyCell, anchor: View) {
        // 专门去除delay操作, 保证preview相关的立即执行
        handler.removeCallbacksAndMessages(null)
        if (previewPopup.isShowing) {
            previewPopup.dismiss()
        }
        previewText.text = cell.label
        // Style and width are looked up by cell.kind(); a missing entry falls back to the default
        // middle drawable and defaultPreviewWidth.
        previewText.setBackgroundResource(
            (KeyPreviewConfig.styles()[cell.kind()]?.first ?:
                R.drawable.key_preview_default_middle) as Int
        )
        val width = (KeyPreviewConfig.styles()[cell.kind()]?.second ?: defaultPreviewWidth) as Float
        val previewWidth = ViewUtils.dp2px(context, width)

        val location = intArrayOf(0, 0)
        anchor.getLocationOnScreen(location)

        // Centres the preview on the key: a 60 px preview over a 40 px key gives offsetX 10, so
        // the popup starts 10 px left of the key.
        val offsetX = (previewWidth - anchor.width) / 2
        val offsetY = ViewUtils.dp2px(context, 114f)

        val x = location[0] - offsetX
        // Puts the popup's top 114 dp above the key's bottom edge, e.g. top 1500, height 100 and
        // 114 dp at density 2 (228 px) give 1372 plus the shift.
        val y = location[1] - offsetY + anchor.height + getKeyboardShift()
        previewPopup.showAtLocation(popupParent, Gravity.NO_GRAVITY, x, y)
    }

    /**
     * 获取键盘偏移量
     *
     * @return the number of pixels
     */
    private fun getKeyboardShift() : Int {
        // The keyboard's current screen Y is compared with the baseline; the shift applies only
        // while the keyboard has not moved but the visible frame bottom has.
        val location = intArrayOf(0, 0)
        keyboardView.getLocationOnScreen(location)

        val rect = Rect()
        ViewUtils.rootView(context).getWindowVisibleDisplayFrame(rect)

        var keyboardShift: Int = 0
        // Example: baseline bottom 2000 and current bottom 1900 give -100; a current bottom of
        // 1800 would give -200, which is reset to 0 below.
        if (lastKeyboardY != 0 && lastWindowBottom != 0
            && location[1] == lastKeyboardY && (lastWindowBottom != rect.bottom)) {
            // 键盘偏移量
            keyboardShift = rect.bottom - lastWindowBottom
        }

        // 如果偏移超过150 就直接不进行偏移了
        if (kotlin.math.abs(keyboardShift) > 150) {
            keyboardShift = 0
        }

        return keyboardShift
    }

    private fun dismissPreviewDelayed() {
        // A dismissal is scheduled only while the popup shows. After 250 ms it dismisses and
        // clears every queued task, and a showPreview within that window cancels it.
        if (previewPopup.isShowing) {
            // dismiss the popup with delay
            handler.postDelayed({
                previewPopup.dismiss()
                handler.removeCallbacksAndMessages(null)
            }, 250L)
        }
    }

    /**
     * Icon keys hide the text and show the image; only 16385 gets an image set here, so other icon
     * keys keep whatever the layout provides.
     */
    private fun bindSpecialKey(cell: Cell, view: View): Boolean {
        val tvKey = ViewUtils.findView(view, R.id.tv_key) as TextView
        val ivKey = ViewUtils.findView(view, R.id.iv_key) as ImageView
        if (KeyCodes.isIconKey(cell.code)) {
            tvKey.visibility = View.GONE
            ivKey.visibility = View.VISIBLE
            if (cell.code == 16385) {
                ivKey.setImageResource(R.drawable.delete_cell_selector)
            }
            return true
        } else {
            return false
        }
    }

    private fun bindTextKey(cell: Cell, view: View): Boolean {
        if (KeyCodes.isIconKey(cell.code)) {
            return false
        } else {
            val tvKey = ViewUtils.findView(view, R.id.tv_key) as TextView
            val ivKey = ViewUtils.findView(view, R.id.iv_key) as ImageView
            tvKey.visibility = View.VISIBLE
            ivKey.visibility = View.GONE
            tvKey.text = cell.label
            // Multi-character labels are set to 18 sp; single-character labels keep the layout's
            // text size.
            if (cell.label.length > 1) {
                tvKey.textSize = 18f
            }
            return true
        }
    }

    companion object {
        /**
         * the cell is in the start position
         */
        val CELL_TYPE_START = 2

        /**
         * the cell is in the middle position
         */
        val CELL_TYPE_MIDDLE = 1

        /**
         * the cell is in the end position
         */
        val CELL_TYPE_END = 3
    }
}
