package com.prilafen.keyboard.edittext

import android.content.Context
import android.graphics.Rect
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import com.prilafen.keyboard.ui.SafeKeyBoardView
import com.prilafen.keyboard.ui.ViewUtils

/**
 * A field typed through the app's own keyboard (a [SafeKeyBoardView] at the bottom of the window)
 * in place of the system's. The text is masked unless [setShowPlainText] is on.
 */
class SafeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr) {

    interface OnEditDoneListener {
        fun onEditDone()
    }

    private var onEditDoneListener: OnEditDoneListener? = null
    private var numberWithoutDot = false
    private var keyboardView: SafeKeyBoardView? = null
    private var keyboardWindow: PopupWindow? = null

    init {
        showSoftInputOnFocus = false
        setShowPlainText(false)
    }

    fun setShowPlainText(show: Boolean) {
        transformationMethod = if (show) null else PasswordTransformationMethod.getInstance()
    }

    /** A digits keyboard with neither the dot nor the letters' and symbols' pages. */
    fun setNumberWithoutDot(withoutDot: Boolean) {
        numberWithoutDot = withoutDot
    }

    fun isNumberWithoutDot(): Boolean = numberWithoutDot

    fun setOnEditDoneListener(listener: OnEditDoneListener?) {
        onEditDoneListener = listener
    }

    fun getRawText(): String = text?.toString() ?: ""

    fun clearText() {
        setText("")
    }

    /** Empties the field and closes the keyboard. */
    fun clear() {
        clearText()
        hideKeyboard()
    }

    fun showKeyboard() {
        if (windowToken == null) {
            return
        }
        val view = keyboardView ?: SafeKeyBoardView(context).also {
            it.attachEditText = this
            keyboardView = it
        }
        val window = keyboardWindow ?: PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).also { keyboardWindow = it }
        if (!window.isShowing) {
            window.showAtLocation(ViewUtils.rootView(context), Gravity.BOTTOM, 0, 0)
        }
        view.showPanel()
    }

    fun hideKeyboard() {
        keyboardView?.hidePanel()
        keyboardWindow?.dismiss()
    }

    /** The keyboard's done key. */
    fun performDone() {
        hideKeyboard()
        onEditDoneListener?.onEditDone()
    }

    override fun performClick(): Boolean {
        showKeyboard()
        return super.performClick()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (focused) {
            showKeyboard()
        } else {
            hideKeyboard()
        }
    }

    override fun onDetachedFromWindow() {
        hideKeyboard()
        super.onDetachedFromWindow()
    }
}
