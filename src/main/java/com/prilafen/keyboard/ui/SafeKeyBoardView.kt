package com.prilafen.keyboard.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.prilafen.keyboard.edittext.SafeEditText
import com.prilafen.keyboard.key.KeyBoardType

/**
 * Holds the keyboard pages of one [SafeEditText]; setting [keyBoardType] switches the page shown.
 */
class SafeKeyBoardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var attachEditText: SafeEditText? = null

    private val panels = HashMap<KeyBoardType, KeyboardPanel>()
    private var current: KeyboardPanel? = null

    var keyBoardType: KeyBoardType = KeyBoardType.NUMBER_SYMBOL
        set(value) {
            field = value
            if (current != null) {
                showPanel()
            }
        }

    fun showPanel() {
        val panel = panels.getOrPut(keyBoardType) {
            when (keyBoardType) {
                KeyBoardType.ENGLISH -> EnglishKeyboardPanel(context, this)
                KeyBoardType.SYMBOL -> SymbolKeyboardPanel(context, this)
                KeyBoardType.NUMBER_SYMBOL ->
                    NumberKeyboardPanel(context, this, attachEditText?.isNumberWithoutDot() ?: false)
            }
        }
        if (current !== panel) {
            current?.hide()
        }
        current = panel
        panel.show()
    }

    fun hidePanel() {
        current?.hide()
    }
}
