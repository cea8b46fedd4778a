package com.prilafen.keyboard.input

import com.prilafen.keyboard.edittext.SafeEditText
import com.prilafen.keyboard.key.KeyCodes

/**
 * Applies a key to the field at its cursor: delete removes the selection or the character before
 * the cursor; a character key replaces the selection; other control keys do nothing here.
 */
object InputHelper {

    @JvmStatic
    fun inputKey(editText: SafeEditText?, code: Int) {
        val text = editText?.text ?: return
        val start = Math.max(0, Math.min(editText.selectionStart, editText.selectionEnd))
        val end = Math.max(0, Math.max(editText.selectionStart, editText.selectionEnd))
        if (code == 16385) {
            if (start != end) {
                text.delete(start, end)
            } else if (start > 0) {
                text.delete(start - 1, start)
            }
        } else if (!KeyCodes.isControlKey(code)) {
            text.replace(start, end, KeyCodes.toText(code))
        }
    }
}
