package com.prilafen.keyboard.key

/**
 * Key codes of the safe keyboard. A character key's code is the character itself; the control
 * keys lie from 16385 up: 16385 delete, 16388 digits page, 16389 letters page, 16390 symbols page,
 * 16391 a blank key, 16392 done.
 */
object KeyCodes {

    @JvmStatic
    fun toText(code: Int): String {
        return when (code) {
            16385 -> ""
            16388 -> "123"
            16389 -> "ABC"
            16390 -> "#+="
            16391 -> ""
            16392 -> "完成"
            else -> code.toChar().toString()
        }
    }

    @JvmStatic
    fun isControlKey(code: Int): Boolean = code >= 16385

    /** Keys drawn with an icon in place of a label: delete. */
    @JvmStatic
    fun isIconKey(code: Int): Boolean = code == 16385
}
