package com.prilafen.keyboard.ui

import android.content.Context
import android.widget.LinearLayout

private fun keys(chars: String): List<Int> = chars.map { it.code }

/**
 * Digits. Without the dot (a pay password) the dot and the page keys are blank keys (16391).
 */
class NumberKeyboardPanel(context: Context, keyboardView: SafeKeyBoardView, private val withoutDot: Boolean) :
    KeyboardPanel(context, keyboardView) {
    override fun inflateRow1st(layout: LinearLayout) = (keys("123") + 16385).inflateRow(3, layout)
    override fun inflateRow2nd(layout: LinearLayout) =
        (keys("456") + if (withoutDot) 16391 else 16389).inflateRow(3, layout)
    override fun inflateRow3rd(layout: LinearLayout) =
        (keys("789") + if (withoutDot) 16391 else 16390).inflateRow(3, layout)
    override fun inflateRow4th(layout: LinearLayout) =
        listOf(if (withoutDot) 16391 else '.'.code, '0'.code, 16392).inflateRow(2, layout)
}

class EnglishKeyboardPanel(context: Context, keyboardView: SafeKeyBoardView) : KeyboardPanel(context, keyboardView) {
    override fun inflateRow1st(layout: LinearLayout) = keys("qwertyuiop").inflateRow(9, layout)
    override fun inflateRow2nd(layout: LinearLayout) = keys("asdfghjkl").inflateRow(8, layout)
    override fun inflateRow3rd(layout: LinearLayout) = (keys("zxcvbnm") + 16385).inflateRow(7, layout)
    override fun inflateRow4th(layout: LinearLayout) = listOf(16388, 16390, ' '.code, 16392).inflateRow(3, layout)
}

class SymbolKeyboardPanel(context: Context, keyboardView: SafeKeyBoardView) : KeyboardPanel(context, keyboardView) {
    override fun inflateRow1st(layout: LinearLayout) = keys("!@#$%^&*()").inflateRow(9, layout)
    override fun inflateRow2nd(layout: LinearLayout) = keys("-_=+[]{};").inflateRow(8, layout)
    override fun inflateRow3rd(layout: LinearLayout) = (keys(":'\",.?/") + 16385).inflateRow(7, layout)
    override fun inflateRow4th(layout: LinearLayout) = listOf(16388, 16389, ' '.code, 16392).inflateRow(3, layout)
}
