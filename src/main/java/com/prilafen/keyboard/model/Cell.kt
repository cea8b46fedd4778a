package com.prilafen.keyboard.model

import com.prilafen.keyboard.key.KeyCodes

/**
 * One key: its code, the label drawn for it and an optional background drawable (0 keeps the
 * layout's).
 */
open class Cell(val code: Int, val background: Int = 0) {
    val label: String
        get() = KeyCodes.toText(code)

    /** The preview style of the key, a key of [KeyPreviewConfig.styles]. */
    open fun kind(): Int = 1
}
